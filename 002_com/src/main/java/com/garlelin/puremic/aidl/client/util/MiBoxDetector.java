/*
 * Reports whether the build brand and model, ignoring case, match one fixed device.
 */
package com.garlelin.puremic.aidl.client.util;

import android.os.Build;

public class MiBoxDetector {
    public static boolean isMiBox() {

        return "xiaomi".equals(Build.BRAND.toLowerCase())
                && "mibox2".equals(Build.MODEL.toLowerCase());
    }
}
