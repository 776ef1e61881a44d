/*
 * Stand-in for the operator sign-in (SSO) SDK's last-user record (com.cmcc.migusso.auth.common.LoginInfo),
 * which is not in the repository; kept in the app's preferences.
 */
package com.cmcc.migusso.auth.common;

import android.content.Context;

public final class LoginInfo {
    private static final String PREFS = "sso_login_info";
    private static final String KEY_LAST_USER = "last_login_user";

    private LoginInfo() {
    }

    public static String getLastLoginUser(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_USER, null);
    }

    /** A null user clears the record. */
    public static void setLastLoginUser(Context context, String user) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LAST_USER, user).apply();
    }
}
