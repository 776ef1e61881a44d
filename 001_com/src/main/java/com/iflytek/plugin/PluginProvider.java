/*
 * Switches the active plugin package and reads its meta-data or creates plugin objects from it.
 */
package com.iflytek.plugin;

public interface PluginProvider {
    void loadPhonePlugin();
    void loadTmallPlugin();

    void fallbackToEmpty();
    void useEmptyPackage();


    String getMetaString(String key);
    int getMetaInt(String key);
    boolean getMetaBoolean(String key);
    <T> T createPlugin(Class<T> cls);
}
