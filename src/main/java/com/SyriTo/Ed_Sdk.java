/*
 * Lifecycle hooks that an activity forwards to. Each one only logs its name under the tag Ed_Sdk,
 * and onNewIntent adds the intent's action; MainActivityTest reads these lines back to check call
 * order.
 */
package com.SyriTo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Ed_Sdk {
	private static final String TAG = "Ed_Sdk";

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent.getAction());
	}
}
