/*
 * Stand-in for the operator sign-in (SSO) SDK's usage reports (com.cmcc.migusso.ssoutil.UemUtils), which
 * are not in the repository. Nothing is reported; each event is logged.
 */
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class UemUtils {
    private static final String TAG = "UemUtils";

    public enum SMSResult { SUCCESS, FAIL }

    public enum ResultCode { SUCCESS, FAIL }

    public enum LoginType { AUTOLOGIN, ACCOUNTLOGIN }

    public enum AccountType { ACCOUNTLOGIN }

    private UemUtils() {
    }

    public static void actionAuth(Context context, String phone, long start, long end, SMSResult smsResult,
                                  ResultCode resultCode, String message) {
        Log.d(TAG, "auth " + smsResult + " " + resultCode + " " + (end - start) + " ms: " + message);
    }

    public static void actionLogin(Context context, String account, LoginType loginType, AccountType accountType,
                                   long start, long end, JSONObject result) {
        Log.d(TAG, "login " + loginType + " " + accountType + ": " + result);
    }
}
