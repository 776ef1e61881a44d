package com.iflytek.plugin;

public class PluginManagerFactory {
    /**
     * The same loader as PluginHolder's provider, so both names reach one plugin package.
     */
    static final IPluginManager sPlugInManager = (IPluginManager) PluginHolder.ProviderHolder.getProvider();

    public static IPluginManager getInstance(){
        return sPlugInManager;
    }
}
