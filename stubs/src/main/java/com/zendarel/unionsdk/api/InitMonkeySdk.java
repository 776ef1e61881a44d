/*
 * Stand-in for the union SDK's loader (com.zendarel.unionsdk.api.InitMonkeySdk), which is not in the
 * repository. The real one loads the app's hardening shell and injects plug-in code; this stand-in loads
 * no code at all and so cannot enforce the hardening shell: loadShell does nothing but record the call.
 */
package com.zendarel.unionsdk.api;

import android.content.Context;
import android.util.Log;

public final class InitMonkeySdk {
    private static final String TAG = "InitMonkeySdk";

    private InitMonkeySdk() {
    }

    public static void loadInit(Context context) {
        Log.d(TAG, "init: nothing to load");
    }

    /** The hardening shell is not loaded or enforced here. */
    public static void loadShell(Context context) {
        Log.d(TAG, "shell: not loaded (stand-in)");
    }

    /** No plug-in code is injected. */
    public static void loadAmber(Context context) {
        Log.d(TAG, "plug-ins: none injected (stand-in)");
    }
}
