/*
 * A button listener that only dismisses its own dialog; StartActiveDialogHandler attaches it as
 * the positive button.
 */
package com.PRILEVO;

import android.content.DialogInterface;

class StartActiveConfirmListener implements DialogInterface.OnClickListener {
	final StartActiveDialogHandler outer;

	StartActiveConfirmListener(StartActiveDialogHandler handler) {
		this.outer = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
