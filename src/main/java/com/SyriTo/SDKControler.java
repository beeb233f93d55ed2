package com.SyriTo;

import android.app.Activity;

import com.PRILEVO.PaymentCtl;
import com.fendeno.TelephoneUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Joins the game's payment controller to the billing SDKs and reports their outcome back.
 */
public class SDKControler {

	public static void onCreate(Activity activity) {
		SDK_LC.onCreate(activity);
		SDK_WoShangDian.init(activity);
	}

	public static void pay_LC(Activity activity, String code) {
		SDK_LC.order(activity, code, TelephoneUtils.getProvidersType(activity));
	}

	/**
	 * The order confirmed in SDK_LC.CPAorder's dialog; it goes through billing like any other.
	 */
	public static void CPAOrderb(Activity activity, String code, boolean confirmed) {
		if (confirmed) {
			pay_LC(activity, code);
		}
	}

	public static void buySuccess() {
		PaymentCtl.success();
	}

	public static void buyFailed() {
		PaymentCtl.fail();
	}

	/**
	 * Sends a payment statistics code (20 paid, 30 failed, 40 cancelled) to analytics.
	 */
	public static void TongJi(int code) {
		MobclickAgent.onEvent(PaymentCtl.context, "TongJi",
				Collections.singletonMap("code", "" + code));
	}
}
