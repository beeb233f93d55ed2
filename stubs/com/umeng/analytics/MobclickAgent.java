/*
 * Stand-in for the analytics SDK's event call (its package is not served): each event is written
 * to the log under the tag "MobclickAgent" with its values.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.i(TAG, eventId + " " + new TreeMap<String, String>(values));
    }
}
