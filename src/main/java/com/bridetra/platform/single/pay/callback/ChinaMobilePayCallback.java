/*
 * Receives the billing library's payment result and forwards it to the shared CmccPayHandler. It
 * logs the result code through the handler's logger, calls onPaySuccess for codes 1, 2 and 3, and
 * calls onPayFailure for every other code.
 */
package com.bridetra.platform.single.pay.callback;

import cn.cmgame.billing.api.GameInterface;

/**
 * cmcc pay callback
 */
class ChinaMobilePayCallback implements GameInterface.IPayCallback {
    final CmccPayHandler payHandler;

    ChinaMobilePayCallback(CmccPayHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public void onResult(int resultCode, String type, Object payCode) {
        payHandler.logger.log("china mobile base pay resultCode is " + resultCode);
        switch (resultCode) {
            case 1:
            case 2:
            case 3:
                payHandler.onPaySuccess();
                break;
            default:
                payHandler.onPayFailure();
                break;
        }
    }
}
