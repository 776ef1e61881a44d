/*
 * Plugin hooks for load with an Android Context, unload, and a support check.
 */
package com.cmcc.karaoke.plugin;

import android.content.Context;

public interface IPlugin {

    void onPluginLoad(Context context);

    void onPluginUnload();

    boolean isSupport(Context context);
}
