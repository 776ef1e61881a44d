/*
 * Repeats VipTimeManager.checkPlayPermission with the context and resource the login listener
 * captured, once a remaining-time response arrives.
 */
package com.iflytek.aichang.tv.controller;

final class LoginVipRetryRunnable implements Runnable {
     final LoginVipListener listener;

    LoginVipRetryRunnable(LoginVipListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.manager.checkPlayPermission(listener.context, listener.resource);
    }
}
