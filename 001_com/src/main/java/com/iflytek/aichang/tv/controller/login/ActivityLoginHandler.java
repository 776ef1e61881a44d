/*
 * Login strategy that passes its stored activity to the login manager's activity-based login;
 * setActivity must run before performLogin, or the field is still null.
 */
package com.iflytek.aichang.tv.controller.login;

import android.app.Activity;

import com.iflytek.aichang.tv.controller.LoginManager;

public final class ActivityLoginHandler implements LoginHandler {
    Activity activity;

    @Override
    public final void performLogin() {
        LoginManager.getInstance().loginWithActivity(this.activity);
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }
}
