/*
 * Answers capability questions about the device by reading values from the plugin manager's
 * metadata through PluginManagerFactory. A single eagerly created instance serves all callers.
 * Each query asks the manager again rather than storing results here.
 */
package com.iflytek.plugin;

import android.text.TextUtils;

import com.iflytek.aichang.tv.componet.AppEnvironment;

import java.util.Map;

public class FeatureManager {
    static final FeatureManager sFeatureManager = new FeatureManager();

    public static FeatureManager getInstance(){
        return sFeatureManager;
    }

    /**
     * True only for a positive ReverbMax value; zero or a negative value counts as absent.
     */
    public boolean hasReverbMax() {
        return PluginManagerFactory.getInstance().getFeatureInt("ReverbMax") > 0;
    }

    public int getReverbMax() {
        return PluginManagerFactory.getInstance().getFeatureInt("ReverbMax");
    }

    /**
     * 是否需要显示音响设置项
     */
    public boolean needSinkSettingUI() {

        // All three conditions must hold for true: the app is created, the ISinkSetting feature is
        // non-empty, and more than one sink is available. With a single sink there is nothing to
        // choose.
        boolean ret = true;

        if(!AppEnvironment.getsInstance().isAppCreated()){
            ret = false;
        }else{
            if(!hasISinkSetting()){
                ret = false;
            }else{
                SinkSettings settings = new SinkSettings();
                Map<String, Integer> sinks = settings.getAvailableSinks();
                if(sinks.size() > 1){
                    ret = true;
                }else{
                    ret = false;
                }

            }
        }

        return ret;
    }

    public boolean hasISinkSetting() {
        // A feature counts as present when its string is non-empty; both null and "" mean absent.
        String sinkSettings = PluginManagerFactory.getInstance().getFeature("ISinkSetting");
        return !TextUtils.isEmpty(sinkSettings);
    }

    public boolean hasIMixDataReceiver() {
        String mixDataReceiver = PluginManagerFactory.getInstance().getFeature("IMixDataReceiver");
        return !TextUtils.isEmpty(mixDataReceiver);
    }

    public boolean hasMediaPlayer() {
        return getHardWareLevel() == 3;
    }

    /**
     * The level is compared as a raw number: 3 enables the media player, 4 is the one value that
     * turns the exit dialog off, and any positive value counts as set-top box support.
     */
    public int getHardWareLevel(){
        return PluginManagerFactory.getInstance().getFeatureInt("HardWareLevel");
    }

    //是否支持机顶盒
    public boolean supportSettopBox(){
        return getHardWareLevel() > 0;
    }

    public boolean isTmallBox(){
        return getHardWareLevel() == 4;
    }

    public boolean isShowExitDialog(){
        return getHardWareLevel() != 4;
    }

    public boolean isDisableSystemVolume() {
        return PluginManagerFactory.getInstance().getFeatureBoolean("DisableSystemVolume");
    }

    public boolean hasIDeviceStatus() {
        String deviceStatus = PluginManagerFactory.getInstance().getFeature("IDeviceStatus");
        return !TextUtils.isEmpty(deviceStatus);
    }
}
