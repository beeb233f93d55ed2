package com.PRILEVO;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The spinner shown while an order waits for the billing answer.
 */
public class LoadingProgressDialog extends ProgressDialog {
    public LoadingProgressDialog(Activity activity) {
        super(activity);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("处理中...");
        setCanceledOnTouchOutside(false);
    }
}
