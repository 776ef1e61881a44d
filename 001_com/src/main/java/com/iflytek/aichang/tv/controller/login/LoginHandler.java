/*
 * Contract for pluggable login strategies: an optional activity, then the call that triggers
 * login.
 */
package com.iflytek.aichang.tv.controller.login;

import android.app.Activity;

public interface LoginHandler {
    void performLogin();

    void setActivity(Activity activity);
}
