/*
 * Stand-in for the China Mobile billing SDK (billing is not rebuilt here): it shows no payment
 * page and answers every billing request with result code 0, unpaid. Only a test's own call to
 * setResult makes it answer another code.
 */
package cn.cmgame.billing.api;

import android.content.Context;
import android.util.Log;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String type, Object payCode);
    }

    private static int result = 0;

    public static void setResult(int resultCode) {
        result = resultCode;
    }

    public static void doBilling(Context context, String payCode, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + payCode);
        callback.onResult(result, null, payCode);
    }
}
