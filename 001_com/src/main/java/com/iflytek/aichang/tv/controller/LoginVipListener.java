/*
 * Reacts to a finished VIP login. A code check with status 0 queues a retry of the permission
 * check, then fetches the remaining singing time, and that fetch's response runs the retry.
 */
package com.iflytek.aichang.tv.controller;

import android.content.Context;

import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;

final class LoginVipListener implements LoginManager.LoginListener {
     final VipTimeManager manager;
     final Context context;
     final IVipResource resource;

    LoginVipListener(VipTimeManager manager, Context context, IVipResource resource) {
        this.manager = manager;
        this.context = context;
        this.resource = resource;
    }

    @Override
    public final void onGetCodeResult(int code, String msg) {

    }

    @Override
    public final void onCheckCodeResult(int status, AccessUserInfo accessUserInfo, String message) {
        if (status == 0) {
            // The action is stored before the request is posted because the response callbacks
            // read pendingAction. If requestRemainingTime sends nothing, the action waits for a
            // later response.
            manager.pendingAction = new LoginVipRetryRunnable(this);
            manager.requestRemainingTime();
        }
    }
}
