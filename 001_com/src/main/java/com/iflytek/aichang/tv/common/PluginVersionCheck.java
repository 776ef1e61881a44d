/*
 * Returns true when no version check is configured or verCode lies outside 131 to 139 inclusive;
 * for example, 135 returns false.
 */
package com.iflytek.aichang.tv.common;

import com.iflytek.plugin.PluginConfig;

public final class PluginVersionCheck {
    public static boolean isVersionCompatible(int verCode) {
        return !PluginConfig.getInstance().needsVersionCheck()
                || verCode > 139 || verCode < 131;
    }
}
