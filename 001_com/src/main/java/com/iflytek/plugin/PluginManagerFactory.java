package com.iflytek.plugin;

public class PluginManagerFactory {
    static final IPluginManager sPlugInManager = new PluginManager();

    public static IPluginManager getInstance(){
        return sPlugInManager;
    }
}
