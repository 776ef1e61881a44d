/*
 * Contract for the plugin host: create plugin classes by interface type and read feature values
 * declared by the active plugin.
 */
package com.iflytek.plugin;

public interface IPluginManager {
    <T> T newInstance(Class<T> cls);
    String getFeature(String feature);
    int getFeatureInt(String feature);
    boolean getFeatureBoolean(String feature);

    void packageChanged();

    interface PackageChangedListener{
        void packageChanged();
    }
}
