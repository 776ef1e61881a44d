/*
 * Login strategy that always starts the login manager's QR login and ignores any activity it is
 * given.
 */
package com.iflytek.aichang.tv.controller.login;

import android.app.Activity;

import com.iflytek.aichang.tv.controller.LoginManager;

public final class DefaultLoginHandler implements LoginHandler {
    @Override
    public final void performLogin() {
        LoginManager.getInstance().startQrLogin();
    }

    @Override
    public final void setActivity(Activity activity) {
    }
}
