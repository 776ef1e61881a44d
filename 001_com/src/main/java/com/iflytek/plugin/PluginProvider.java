package com.iflytek.plugin;

/**
 * Supplies the active plugin package, its manifest meta-data, and instances of its classes.
 */
public interface PluginProvider {
    void loadPhonePlugin();
    void loadTmallPlugin();

    void fallbackToEmpty();
    void useEmptyPackage();


    String getMetaString(String str);
    int getMetaInt(String str);
    boolean getMetaBoolean(String str);
    <T> T createPlugin(Class<T> cls);
}
