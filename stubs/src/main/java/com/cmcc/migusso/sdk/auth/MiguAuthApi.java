/*
 * Stand-in for the operator sign-in (SSO) SDK's API (com.cmcc.migusso.sdk.auth.MiguAuthApi), which is
 * not in the repository. There is no sign-in service here:
 * - a QR code is never issued (resultCode 102299, no session id, no image path);
 * - an SMS code is "sent" only to the test phone named by the system property "sso.test.phone": a
 *   random 6-digit code that a test reads with lastCodeSentTo(phone);
 * - a token (resultCode 102000) is given only for that phone with the code sent to it (type 3);
 *   passwords (type 2) and QR sessions never get one.
 * Answers come on the main thread.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiguAuthApi {
    public static final String TEST_PHONE_PROPERTY = "sso.test.phone";

    static final int OK = 102000;
    static final int NO_QR_SESSION = 102299;
    static final int NO_SERVICE = 102203;
    static final int NOT_REGISTERED = 103103;
    static final int WRONG_ACCOUNT_OR_PASSWORD = 103105;
    static final int WRONG_PHONE = 103106;
    static final int WRONG_SMS_CODE = 103107;

    private static final Map<String, String> SENT_CODES = new HashMap<String, String>();
    private static TokenListener sessionidListener;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    MiguAuthApi(Context context) {
    }

    /** The host app's listener for QR session ids. */
    public void setSessionidListener(TokenListener listener) {
        synchronized (MiguAuthApi.class) {
            sessionidListener = listener;
        }
    }

    public TokenListener getSessionidListener() {
        synchronized (MiguAuthApi.class) {
            return sessionidListener;
        }
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public void requestGetQrImg(String appId, String appKey, String type, TokenListener listener) {
        JSONObject result = result(NO_QR_SESSION, "QR sign-in service not available");
        put(result, "sessionid", "");
        put(result, "path", "");
        answer(listener, result);
    }

    public void getAccessTokenByQRC(String appId, String appKey, String sessionId, TokenListener listener) {
        answer(listener, result(NO_SERVICE, "QR sign-in service not available"));
    }

    public void setQrcSessionidInvalid(String appId, String appKey, String sessionId) {
    }

    public void getSmsCode(String appId, String appKey, String phone, String type, TokenListener listener) {
        if (TextUtils.isEmpty(phone) || !phone.matches("1\\d{10}")) {
            answer(listener, result(WRONG_PHONE, "phone number is not valid"));
            return;
        }
        if (!phone.equals(System.getProperty(TEST_PHONE_PROPERTY))) {
            answer(listener, result(NOT_REGISTERED, "SMS service not available for this number"));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (SENT_CODES) {
            SENT_CODES.put(phone, code);
        }
        answer(listener, result(OK, ""));
    }

    /**
     * type 2: phone and password; type 3: phone and SMS code.
     */
    public void getAccessTokenByCondition(String appId, String appKey, int type, String phone, String secret,
                                          TokenListener listener) {
        if (type != 3) {
            answer(listener, result(WRONG_ACCOUNT_OR_PASSWORD, "wrong account or password"));
            return;
        }
        String sent;
        synchronized (SENT_CODES) {
            sent = SENT_CODES.get(phone);
        }
        if (sent == null || !sent.equals(secret)) {
            answer(listener, result(WRONG_SMS_CODE, "wrong SMS code"));
            return;
        }
        synchronized (SENT_CODES) {
            SENT_CODES.remove(phone);
        }
        JSONObject result = result(OK, "");
        put(result, "token", UUID.randomUUID().toString());
        put(result, "username", phone);
        answer(listener, result);
    }

    /** The last code sent to this phone and not yet used, or null. */
    public static String lastCodeSentTo(String phone) {
        synchronized (SENT_CODES) {
            return SENT_CODES.get(phone);
        }
    }

    private static JSONObject result(int code, String message) {
        JSONObject json = new JSONObject();
        put(json, "resultCode", code);
        put(json, "resultString", message);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(final TokenListener listener, final JSONObject result) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }
}
