/*
 * Wraps the plugin's own IPlugin implementation, created through the shared plugin manager, and
 * forwards each callback to it. If creation throws or yields null, isSupport returns false and the
 * load and unload calls do nothing.
 */
package com.iflytek.plugin;

import android.content.Context;

import com.cmcc.karaoke.plugin.IPlugin;
import com.iflytek.log.Logger;

public class Plugin implements IPlugin {
    IPlugin mPlugin;
    public Plugin(){
        try {
            mPlugin = PluginManagerFactory.getInstance().newInstance(IPlugin.class);
        }catch (Exception e){
            Logger.log().e("plugin init error");
            e.printStackTrace();
        }
    }
    @Override
    public boolean isSupport(Context context) {
        return mPlugin != null && mPlugin.isSupport(context);

    }

    @Override
    public void onPluginLoad(Context context) {
        if (mPlugin != null) {
            mPlugin.onPluginLoad(context);
        }
    }

    @Override
    public void onPluginUnload() {
        if (mPlugin != null) {
            mPlugin.onPluginUnload();
        }
    }
}
