/*
 * Wraps an optional plugin-supplied sink setting, created only when the feature manager reports
 * one, and adds persistence through CommonConfig. getSink prefers the saved value and otherwise
 * picks from the plugin's available sinks, while setSink can save the choice and then forwards it
 * to the plugin if one exists.
 */
package com.iflytek.plugin;

import com.cmcc.karaoke.plugin.ISinkSetting;
import com.iflytek.aichang.tv.common.CommonConfig;

import java.util.Iterator;
import java.util.Map;

public class SinkSettings implements ISinkSetting {

    ISinkSetting mISinkSetting;
    
    
/**
 * Sentinel for "no saved sink". It is also returned when the plugin gives no sink map.
 */
public static int SINK_UNKNOWN=-1;

    public SinkSettings() {
        if (FeatureManager.getInstance().hasISinkSetting())
            mISinkSetting = PluginManagerFactory.getInstance().newInstance(ISinkSetting.class);
    }

    @Override
    public Map<String, Integer> getAvailableSinks() {
        return mISinkSetting == null ? null : mISinkSetting.getAvailableSinks();
    }

    public int getSink() {
        //读取已保存的配置
        int supportedSink = CommonConfig.globalInstance().getSink();
        if(supportedSink==SINK_UNKNOWN){
            //没有配置，查询系统的默认值，hdmi
            Map<String, Integer> supportedSinks = getAvailableSinks();
            if (supportedSinks == null) return SINK_UNKNOWN;
            // Each entry overwrites the result, and the loop stops at the first key containing
            // "HDMI". For example, iterating "SPDIF"→2 then "HDMI1"→1 yields 1. With no HDMI key,
            // the last key's value wins, and an empty map leaves -1.
            Iterator<String> iterator = supportedSinks.keySet().iterator();
            while (iterator.hasNext()) {
                String sink = iterator.next();
                supportedSink = supportedSinks.get(sink).intValue();
                if (sink.contains("HDMI")){
                    break;
                }
            }
        }
        
        return supportedSink;
    }

    /**
     * Passing false applies the sink to the plugin without changing the saved preference.
     */
    public void setSink(int sink, boolean saveSinkSelection) {
        if (saveSinkSelection)
            CommonConfig.globalInstance().saveSink(sink);
        if (mISinkSetting != null) mISinkSetting.setSink(sink);
    }

    @Override
    public void setSink(int sink) {
        setSink(sink, true);
    }

}
