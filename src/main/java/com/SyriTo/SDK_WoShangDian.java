/*
 * Starts purchases through Utils.getInstances().pay, turning the game's paycode into a three-digit
 * code from WoSDPayCodes and sending the result to a PayResultListener. init only sets the
 * isWoInit flag, and only when the carrier type is TYPE_CU. preorder always shows a spinner during
 * payment; order lets the caller choose.
 */
package com.SyriTo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.fendeno.TelephoneUtils;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

public class SDK_WoShangDian {

	/**
	 * Paycode "2" has no entry, so get returns null for it, and that null is passed to pay as the
	 * code.
	 */
	static Map<String, String> WoSDPayCodes = new HashMap<String, String>() {
		{
			put("1", "001");
			put("3", "002");
			put("4", "003");
			put("5", "004");
			put("6", "005");
			put("7", "006");
			put("8", "007");
			put("9", "008");
			put("10", "009");
			put("11", "010");
			put("12", "011");
			put("13", "012");
			put("14", "013");
		}
	};

	public static int isWoInit = 0;

	public static void init(Context act) {
		Log.i("", "apple-初始化2--开始");
		// The flag is set at most once; later calls, and calls on any other carrier, only log.
		if (TelephoneUtils.getProvidersType(act) == TelephoneUtils.TYPE_CU && isWoInit != 1) {
			isWoInit = 1;
			Log.i("", "apple-初始化2--结束");
		} else {
			Log.i("", "apple-不初始化Wo");
		}
	}

	public static void preorder(final Activity actInstance, final String paycode) {
		order(actInstance, paycode, true);
		Log.i("", "apple-执行2");
	}

	public static void order(final Activity actInstance, final String paycode,
			boolean showProgressDialog) {
		Log.i("", "apple-进入2");
		// Created even when it is not shown, because the listener needs a dialog; it closes the
		// dialog only if it is showing.
		final ProgressDialog loadingDialog = new ProgressDialog(actInstance);
		if (showProgressDialog) {
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setMessage("处理中...");
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();

			// Closing is also left to SDK_Jd, so the spinner can end by timer as well as by the
			// payment result.
			SDK_Jd.closeDialogAfter60s(loadingDialog);
		}
		// Because the dialog is created and shown above on the calling thread, order must itself
		// be called on the UI thread.
		actInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getInstances().pay(actInstance, WoSDPayCodes.get(paycode),
						new PayResultListener(loadingDialog));
			}
		});
	}

}
