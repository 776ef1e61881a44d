/*
 * Stand-in for the carrier's set-top sign-on (SSO) middleware client, com.jsmcc.sso: the middleware's
 * service is not on this machine.
 */
package com.jsmcc.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/** Connects to the sign-on service and hands the caller's handler an SSOManager (what = SUCCESS). */
public class CallSSO {
    public static final int SUCCESS = 1;

    private final Handler handler;

    public CallSSO(Context context, Handler handler) {
        this.handler = handler;
    }

    public void prepare() {
        Message message = Message.obtain(handler, SUCCESS, new SSOManager());
        handler.sendMessage(message);
    }
}
