/*
 * Plugin entry that creates an AnhuiProvider in onStart, registers it with the loader in load and
 * destroys it in onDestroy.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.anhui;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.BasePlugin;
import com.zendarel.sdk.extension.identifier.tv.base.core.PluginLoader;

public class PluginEntrance extends BasePlugin {

    private AnhuiProvider plugin;

    public PluginEntrance(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        plugin = new AnhuiProvider(mContext);
    }

    @Override
    protected void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    @Override
    public void load(PluginLoader loader) {
        // plugin is only set in onStart, so load before onStart registers null.
        loader.registerProvider(plugin);
    }
}
