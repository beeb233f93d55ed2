/*
 * Reacts to the system shutdown broadcast by showing a toast with MainActivity's class name and,
 * through PackageUtils, putting the MainActivity component back into its default state. Any other
 * action reaching this receiver is only logged.
 */
package com.PRILEVO;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.marswin89.marsdaemon.PackageUtils;
import com.fendeno.MainActivity;

public class ShutdownBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ShutdownBroadcastReceiver";
    private static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Shut down this system, ShutdownBroadcastReceiver onReceive()");
        if (intent.getAction().equals(ACTION_SHUTDOWN)) {
            Log.i(TAG, "ShutdownBroadcastReceiver onReceive(), Do thing!");
            Toast.makeText(context, MainActivity.class.getName()+"", Toast.LENGTH_SHORT).show();
            // The isComponentDefault check skips the setComponentDefault call when the component
            // is already in its default state, so repeated shutdowns change nothing further.
            if (!PackageUtils.isComponentDefault(context, MainActivity.class.getName())) {
                PackageUtils.setComponentDefault(context, MainActivity.class.getName());
            }
        }

    }
}
