package com.iflytek.aichang.util;

/**
 * com.iflytek.config.ConfigManager under the name some callers use (same holder).
 */
public class ConfigManager extends com.iflytek.config.ConfigManager {

    private ConfigManager() {
    }
}
