/*
 * Stand-in for the iFlytek MSC speech SDK's entry point (outside SDK, not served). The SDK's cloud
 * service cannot be reached here: recognition runs locally in SpeechSession, so the app id and
 * server address in the parameters are kept but not used.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            if (utility == this) {
                utility = null;
            }
        }
        return true;
    }
}
