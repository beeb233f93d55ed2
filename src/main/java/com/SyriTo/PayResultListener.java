/*
 * Receives the result of a payment started with Utils.getInstances().pay, closes the progress
 * dialog it was built with, and reports to SDKControler: code 1 is a success and every other code
 * is a failure, each with its own TongJi value.
 */
package com.SyriTo;

import android.app.ProgressDialog;
import android.util.Log;

import com.unicom.dcLoader.Utils;

class PayResultListener implements Utils.UnipayPayResultListener {
	private final ProgressDialog loadingDialog;

	PayResultListener(ProgressDialog dialog) {
		loadingDialog = dialog;
	}

	public void PayResult(String paycode, int resultCode, int cpparams,
			String Msg) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		switch (resultCode) {
		case 1:
			SDKControler.buySuccess();
			SDKControler.TongJi(20);
			Log.i("", "apple-2获取成功");

			break;
		case 2:
			SDKControler.buyFailed();
			SDKControler.TongJi(30);
			Log.i("", "apple-2获取失败-error=" + Msg);
			break;

		case 3:
			SDKControler.buyFailed();
			SDKControler.TongJi(40);
			Log.i("", "apple-2取消");
			break;

		// Codes other than 1, 2 and 3 take the same failure path and TongJi value as code 2.
		default:
			SDKControler.buyFailed();
			SDKControler.TongJi(30);
			Log.i("", "apple-2-default-error=" + Msg);
			break;
		}

	}
}
