package com.bridetra.platform.single.pay.callback;

import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import com.SyriTo.SDKControler;

/**
 * Pays through China Mobile billing; ChinaMobilePayCallback hands the result back here, and it
 * reaches the game as Success or Fail.
 */
public class CmccPayHandler {
    final Logger logger = new Logger();
    private final Context context;

    public CmccPayHandler(Context context) {
        this.context = context;
    }

    public void pay(String payCode) {
        GameInterface.doBilling(context, payCode, new ChinaMobilePayCallback(this));
    }

    void onPaySuccess() {
        SDKControler.buySuccess();
    }

    void onPayFailure() {
        SDKControler.buyFailed();
    }

    static class Logger {
        void log(String message) {
            Log.i("CmccPayHandler", message);
        }
    }
}
