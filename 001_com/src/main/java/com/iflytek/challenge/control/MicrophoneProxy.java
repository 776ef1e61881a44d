/*
 * Shared gateway to the microphone plugin: volume and listener calls pass straight through, while
 * reverb mode is also stored in settings so it can be read back later with getSavedReverbMode.
 */
package com.iflytek.challenge.control;

import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.plugin.PluginHolder;

/**
 * Wraps the microphone plugin. Every call also works when the plugin has no microphone (the empty
 * plugin): it then reports no mics and sets nothing.
 */
public class MicrophoneProxy implements IMicrophone {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile MicrophoneProxy instance = null;
    
    private IMicrophone microphone;

    public MicrophoneProxy() {
        microphone = PluginHolder.ProviderHolder.getProvider().createPlugin(IMicrophone.class);
    }

    public static MicrophoneProxy getInstance() {
        if(null == instance){
            synchronized (MicrophoneProxy.class) {
                if (null == instance) {
                    instance = new MicrophoneProxy();
                }
            }    
        }
        return instance;
    }
    @Override
    public int getMicCount() {
        // A missing plugin counts as zero microphones, so hasMicrophone is then false.
        return null == microphone ? 0 : microphone.getMicCount();
    }
    
    public final boolean hasMicrophone() {
        return getMicCount() > 0;
    }
    
    @Override
    public void setMicrophoneChangeListener(MicrophoneChangeListener microphoneChangeListener) {
        if(null != microphone){
            microphone.setMicrophoneChangeListener(microphoneChangeListener);
        }
        
    }
    
    @Override
    public void setMicVolume(float volume) {
        if (null != microphone) {
            microphone.setMicVolume(volume);
        }
    }
    
    @Override
    public void setReverbMode(int mode) {
        // Interface callers always store the mode; use applyReverbMode with save false to apply it
        // without overwriting the stored value.
        applyReverbMode(mode, true);
    }
    
    /**
     * @param mode 混响模式
     * @param save true时保存到设置
     */
    public final void applyReverbMode(int mode, boolean save) {
        if (null != microphone) {
            microphone.setReverbMode(mode);
        }
        // Saving happens even without a plugin, so getSavedReverbMode still returns the last
        // requested mode.
        if (save) {
            SettingsManager.getInstance().prefs.putInt("room_mode", mode);
        }
    }
    
    public static int getSavedReverbMode() {
        // Returns 3 until a mode has been saved under room_mode.
        return SettingsManager.getInstance().prefs.getInt("room_mode", 3);
    }
    
}
