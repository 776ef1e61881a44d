/*
 * Holds one process-wide PluginProvider, a PluginLoader created when ProviderHolder is first
 * initialized.
 */
package com.iflytek.plugin;

public final class PluginHolder {

    public static final class ProviderHolder {
        private static final PluginProvider provider = new PluginLoader();

        public static PluginProvider getProvider() {
            return provider;
        }
    }
}
