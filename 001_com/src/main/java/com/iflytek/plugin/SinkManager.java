/*
 * Forwards the choice of audio output (sink) to the active plugin's ISinkSetting, which is created
 * only when the package declares one, and stores the user's choice under sink_setting. Without
 * that implementation, calls do nothing or return null.
 */
package com.iflytek.plugin;

import com.cmcc.karaoke.plugin.ISinkSetting;
import com.iflytek.aichang.tv.common.SettingsManager;

import java.util.Map;
import java.util.Set;

/**
 * 代理给Plugin实现音频输出设置
 */

public final class SinkManager implements ISinkSetting {

    ISinkSetting sinkSetting;
    /**
     * -1 means no saved choice, and getSink then picks from the available sinks.
     */
    public static int defaultSink = -1;

    public SinkManager() {
        PluginConfig.getInstance();
        if (PluginConfig.hasSinkSetting()) {
            PluginProvider provider = PluginHolder.ProviderHolder.getProvider();
            sinkSetting = provider.createPlugin(ISinkSetting.class);
        }
    }

    @Override
    public Map<String, Integer> getAvailableSinks() {
        return sinkSetting == null ? null : sinkSetting.getAvailableSinks();
    }

    @Override
    public void setSink(int index) {
        applySink(index, true);
    }

    /**
     * 获取用户保存的配置，默认情况，有HDMI优先HDMI
     */
    public int getSink() {
        //defaultSink为-1时走默认
        int index = SettingsManager.getInstance().prefs.getInt("sink_setting", defaultSink);
        if (index != defaultSink) {
            return index;
        }
        Map<String, Integer> sinks = getAvailableSinks();
        if (sinks == null) {
            // With no plugin implementation, -1 is returned.
            return index;
        }
        Set<Map.Entry<String,Integer>> entries = sinks.entrySet();
        // Entries are walked in the map's order: the first key containing HDMI wins, otherwise the
        // last value is returned, so {Speaker=0, HDMI=2} gives 2 and {A=0, B=1} gives 1.
        for(Map.Entry<String,Integer> entry : entries){
            index = entry.getValue();
            if (entry.getKey().contains("HDMI")){
                return index;
            }
        }
        return index;
    }

    /**
     * With save false the sink switches without overwriting the stored preference, and nothing
     * happens when no implementation exists.
     */
    public void applySink(int index, boolean save) {
        if (sinkSetting == null) {
            return;
        }
        if (save) {
            SettingsManager.getInstance().prefs.putInt("sink_setting", index);
        }
        sinkSetting.setSink(index);
    }
}
