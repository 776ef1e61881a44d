/*
 * Holds process-wide runtime flags in one lazily created instance, shared by every caller of
 * getInstance. The running flag can be set either way, while the back-to-main flag can only be
 * turned on.
 */
package com.iflytek.config;

import android.content.Context;

public class RuntimeStatus {
    private static RuntimeStatus instance;
    private boolean isAlwayBackToMain = false;
    private boolean isAppRunning = false;

    public static RuntimeStatus getInstance() {
        if (instance == null) {
            instance = new RuntimeStatus();
        }
        return instance;
    }

    public boolean isAppRunning() {
        return this.isAppRunning;
    }

    public void setAlwaysBackToMain() {
        this.isAlwayBackToMain = true;
    }

    public boolean isAlwayBackToMain() {
        return this.isAlwayBackToMain;
    }

    public void setAppRunning(boolean appRunning) {
        this.isAppRunning = appRunning;
    }

    /**
     * True when the package name contains "aichang.tv" anywhere in it, not only as a suffix.
     */
    public boolean isStandalonePackage(Context context) {
        String pckName = context.getPackageName();
        if (pckName.contains("aichang.tv")) {
            return true;
        }
        return false;
    }
}
