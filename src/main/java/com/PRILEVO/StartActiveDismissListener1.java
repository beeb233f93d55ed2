package com.PRILEVO;

import android.content.DialogInterface;

class StartActiveDismissListener1 implements DialogInterface.OnClickListener {
	final StartActiveDialogHandler outer;

	StartActiveDismissListener1(StartActiveDialogHandler handler) {
		this.outer = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
