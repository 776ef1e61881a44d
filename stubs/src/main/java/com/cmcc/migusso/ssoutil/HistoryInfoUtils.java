/*
 * Stand-in for the operator sign-in (SSO) SDK's account history (com.cmcc.migusso.ssoutil.HistoryInfoUtils),
 * which is not in the repository; kept in the app's preferences, newest first.
 */
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class HistoryInfoUtils {
    private static final String PREFS = "sso_history";
    private static final String KEY_USERS = "users";

    private HistoryInfoUtils() {
    }

    public static void insertUser(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        StringBuilder users = new StringBuilder(user);
        for (String old : prefs.getString(KEY_USERS, "").split(",")) {
            if (!old.isEmpty() && !old.equals(user)) {
                users.append(',').append(old);
            }
        }
        prefs.edit().putString(KEY_USERS, users.toString()).apply();
    }
}
