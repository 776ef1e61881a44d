/*
 * Loads a raw resource as UTF-8 properties once, in the constructor, and answers typed lookups
 * from it. Any IOException or runtime failure, such as a missing resource, is logged and leaves
 * the properties empty, so every getter then returns its default.
 */
package com.iflytek.config;

import android.util.Log;

import com.iflytek.app.MainApplication2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 从 res/raw 中的 properties 文件读取的配置；读不到时为空配置，取值返回默认值。
 */
public class ProtertiesConfig {

    public final Properties properties = new Properties();

    public ProtertiesConfig(int rawResId) {
        InputStream in = null;
        try {
            in = MainApplication2.getAppContext().getResources().openRawResource(rawResId);
            // The reader fixes UTF-8; Properties.load on a bare stream would read the bytes as
            // ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            Log.w("ProtertiesConfig", "cannot read raw config " + rawResId + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = properties.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other value
        // that is present, such as "1" or "yes", gives false rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
