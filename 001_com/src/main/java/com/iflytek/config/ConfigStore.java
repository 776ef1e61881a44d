/*
 * Reads the app's settings from the raw properties resource appconfig.
 */
package com.iflytek.config;

import com.iflytek.aichang.tv.R;

/**
 * 应用配置文件 res/raw/appconfig
 */
public class ConfigStore extends ProtertiesConfig {

    public ConfigStore() {
        super(R.raw.appconfig);
    }
}
