/*
 * Stand-in for the usage-statistics SDK's sign-in tracker (com.zendarel.uem.statistics.other.AuthAgent),
 * which is not in the repository. Nothing is reported; each change is logged.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;
import android.util.Log;

public final class AuthAgent {
    private AuthAgent() {
    }

    public static void authInfoChange(Context context, String account, ULoginType type, String sdkVersion) {
        Log.d("AuthAgent", "sign-in " + type + " (sdk " + sdkVersion + ")");
    }
}
