/*
 * Forwards the IPlugin calls to the implementation named in the active package's meta-data, giving
 * false or doing nothing when no implementation could be created.
 */
package com.iflytek.plugin;

import android.content.Context;

import com.cmcc.karaoke.plugin.IPlugin;
import com.iflytek.log.Logger;

public final class PluginProxy implements IPlugin {
    IPlugin delegate;

    public PluginProxy() {
        try {
            PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
            // createPlugin can also return null, for example when the key is missing; either way
            // delegate stays null and every call falls back.
            delegate = provider.createPlugin(IPlugin.class);
        } catch (Exception e) {
            Logger.getDefault().error("plugin init error");
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupport(Context context) {
        return delegate != null ? delegate.isSupport(context) : false;
    }

    @Override
    public void onPluginLoad(Context context) {
        if (delegate != null) {
            delegate.onPluginLoad(context);
        }
    }

    @Override
    public void onPluginUnload() {
        if (delegate != null) {
            delegate.onPluginUnload();
        }
    }
}
