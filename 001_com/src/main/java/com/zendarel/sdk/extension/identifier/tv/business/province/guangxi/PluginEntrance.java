/*
 * Plugin entry that creates its DataHandler in onStart, registers it with the PluginLoader in
 * load, and releases it in onDestroy. load relies on onStart having run first, or the field it
 * registers is still null.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.guangxi;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.plugin.BasePlugin;
import com.zendarel.sdk.extension.identifier.tv.base.plugin.PluginLoader;

public class PluginEntrance extends BasePlugin {


	private DataHandler dataHandler;

	public PluginEntrance(Context context) {
		super(context);
	}


	@Override
	protected void onStart() {
		dataHandler = new DataHandler(mContext);
	}

	@Override
	protected void onDestroy() {
		// The null check covers onDestroy arriving without an earlier onStart.
		if (dataHandler != null) {
			dataHandler.onDestroy();
		}
	}

	@Override
	public void load(PluginLoader loadUtil) {
		loadUtil.register(dataHandler);
	}
}
