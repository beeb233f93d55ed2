/*
 * Init and lifecycle hooks that only log under the tag SDK_Baidu. The exception is exitGame, which
 * also finishes the given activity.
 */
package com.SyriTo;

import android.app.Activity;
import android.util.Log;

public class SDK_Baidu {
	private static final String TAG = "SDK_Baidu";

	public static void initSDK(Activity activity) {
		Log.i(TAG, "initSDK");
	}

	public static void exitGame(Activity activity) {
		Log.i(TAG, "exitGame");
		activity.finish();
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}
}
