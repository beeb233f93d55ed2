/*
 * Stand-in for the Unicom billing SDK (billing is not rebuilt here): it shows no payment page and
 * answers every order with result code 2, unpaid. Only a test's own call to setResult makes it
 * answer another code (1 is read as paid, 3 as cancelled).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String paycode, int resultCode, int cpparams, String msg);
    }

    private static final Utils instance = new Utils();
    private static int result = 2;

    public static void setResult(int resultCode) {
        result = resultCode;
    }

    public static Utils getInstances() {
        return instance;
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        Log.i("Unipay", "pay " + paycode);
        listener.PayResult(paycode, result, 0, result == 1 ? "" : "unpaid");
    }
}
