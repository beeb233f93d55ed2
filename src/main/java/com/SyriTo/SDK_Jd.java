package com.SyriTo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

public class SDK_Jd {

	/**
	 * Closes the dialog 60 s from now if it is still showing, so that a payment that never
	 * answers does not block the game.
	 */
	public static void closeDialogAfter60s(final ProgressDialog dialog) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 60000);
	}
}
