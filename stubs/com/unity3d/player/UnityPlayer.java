/*
 * Stand-in for the Unity engine's message bridge (the engine is not rebuilt here): each message
 * that the game would receive is written to the log under the tag "UnityPlayer".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i(TAG, gameObject + "." + method + ": " + text);
    }
}
