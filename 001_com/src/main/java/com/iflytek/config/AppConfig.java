/*
 * Collects feature switches. The constant fields are fixed from BuildConfig, FeatureManager and
 * Logger when the class is first loaded. The methods ask the plugin and microphone controllers
 * again on each call, so they follow devices that are plugged in or removed at run time.
 */
package com.iflytek.config;

import com.iflytek.challenge.control.MicrophoneController;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.log.Logger;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.plugin.PluginConfig;

/**
 * 功能开关：由设备能力（插件、麦克风）与构建配置得出
 */
public final class AppConfig {

    /** 支持天猫账号登录（装有足够新的 com.yunos.account） */
    public static final boolean tmallEnabled = BuildConfig.IS_SUPPORT_TMALL_LOGIN;
    /** 登录走天猫账号的新流程 */
    public static final boolean useNewLogin = BuildConfig.IS_SUPPORT_TMALL_LOGIN;
    /** 天猫盒子（插件硬件等级 4） */
    public static final boolean isTmallChannel = FeatureManager.getInstance().isTmallBox();
    /** 低配设备上的歌词用画布绘制、降低刷新频率 */
    public static final boolean useCanvasLyrics = BuildConfig.USE_LOW_RESOURCE_MODE;
    public static final boolean lyricsView2Enabled = BuildConfig.USE_LOW_RESOURCE_MODE;
    public static final boolean debug = Logger.enabled;

    private AppConfig() {
    }

    /** 可以录音评分：机顶盒插件支持且插着麦克风 */
    public static boolean isRecordSupported() {
        // Decided only by the build configuration, unlike isRecordEnabled, which checks the plugin
        // and microphone state.
        return BuildConfig.enableEvaluate();
    }

    /** 录音评分：插件支持硬件且有麦克风 */
    public static boolean isRecordEnabled() {
        return PluginConfig.isHardWareSupported() && MicrophoneProxy.getInstance().hasMicrophone();
    }

    public static boolean isMicConnected() {
        return MicrophoneController.getInstance().isMicPlugin();
    }

    /** 调音、麦克风音量需要机顶盒插件 */
    public static boolean isAudioAdjustEnabled() {
        return FeatureManager.getInstance().supportSettopBox();
    }

    /**
     * Same check as isAudioAdjustEnabled; both follow the set-top box support that FeatureManager
     * reports.
     */
    public static boolean isMicVolumeSupported() {
        return FeatureManager.getInstance().supportSettopBox();
    }
}
