package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the text of each message it gets in a dialog whose two buttons close it.
 */
public class StartActiveDialogHandler extends Handler {
    private final Activity activity;

    public StartActiveDialogHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        new AlertDialog.Builder(activity).setMessage(String.valueOf(msg.obj))
                .setPositiveButton("确定", new StartActiveConfirmListener(this))
                .setNegativeButton("取消", new StartActiveCancelListener(this)).show();
    }
}
