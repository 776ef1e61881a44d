/*
 * Stand-in for the operator billing SDK's pay-button worker (com.zendarel.sdk.apiiner.PayButtonHandle),
 * which is not in the repository. There is no billing service, so a press pays nothing: the button is
 * told to reset (message 2 of its state handler) so that it can be pressed again.
 */
package com.zendarel.sdk.apiiner;

import android.content.Context;
import android.os.Handler;

public final class PayButtonHandle {
    /** The button's state message that restores its normal look. */
    public static final int MSG_RESET = 2;

    private Handler payStateHandler;

    public void setPayStateHandler(Handler handler) {
        this.payStateHandler = handler;
    }

    public void pay(Context context) {
        if (payStateHandler != null) {
            payStateHandler.sendEmptyMessage(MSG_RESET);
        }
    }
}
