/*
 * Gives an activity two helpers. init only logs the package name, and confirmExit shows a
 * two-button exit prompt that calls back only when confirmed.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

public class GameUtils {
    private static final String TAG = "GameUtils";

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getPackageName());
    }

    /**
     * Asks the player to confirm leaving the game; 确认 runs onExit, 取消 only closes the dialog.
     */
    public static void confirmExit(final Activity activity, final View.OnClickListener onExit) {
        // The dialog is built inside runOnUiThread, so confirmExit can be called from a thread
        // other than the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("确认要退出游戏吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The listener is handed the clicked dialog button as its view.
                                // Only the positive button carries this listener, so which is
                                // always BUTTON_POSITIVE here.
                                onExit.onClick(((AlertDialog) dialog).getButton(which));
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }
}
