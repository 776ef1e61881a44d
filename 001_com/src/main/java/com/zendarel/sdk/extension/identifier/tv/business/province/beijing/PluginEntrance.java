/*
 * Plugin entry that creates a BeijingProvider in onStart, registers it with a non-null loader in
 * load and forwards onDestroy to it.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.beijing;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.BasePlugin;
import com.zendarel.sdk.extension.identifier.tv.base.core.PluginLoader;

public class PluginEntrance extends BasePlugin {

    private BeijingProvider provider;

    public PluginEntrance(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        provider = new BeijingProvider(mContext);
    }

    @Override
    public void load(PluginLoader loader) {
        if (loader != null) {
            // provider is only set in onStart, so calling load first registers null.
            loader.registerProvider(provider);
        }
    }

    @Override
    protected void onDestroy() {
        if (provider != null) {
            provider.onDestroy();
        }
    }
}
