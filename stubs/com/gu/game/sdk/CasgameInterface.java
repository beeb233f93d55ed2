/*
 * Stand-in for the aggregate billing SDK (billing is not rebuilt here): it shows no payment page
 * and answers every order through the given Handler with what = 1, unpaid. Only a test's own call
 * to setResult makes it answer otherwise (0 is read as paid).
 */
package com.gu.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class CasgameInterface {
    private static final String TAG = "CasgameInterface";
    private static int result = 1;

    public static void setResult(int what) {
        result = what;
    }

    public static void init(Activity activity, boolean showLog) {
        Log.i(TAG, "init");
    }

    public static void payReg(Activity activity, Object listener) {
        Log.i(TAG, "payReg");
    }

    public static void orderView(Activity activity, String goodsName, int price, String appName,
            String company, String phone, Handler handler, int... options) {
        Log.i(TAG, "orderView " + goodsName + " " + price);
        handler.sendEmptyMessage(result);
    }
}
