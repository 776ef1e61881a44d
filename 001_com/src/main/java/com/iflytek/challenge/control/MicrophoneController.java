/*
 * Forwards microphone calls to a plugin implementation that each instance looks up once, and keeps
 * the reverb mode persisted in the global config. Reverb changes read the saved mode, adjust it,
 * push it to the plugin and save it back, so the stored value is the current mode; initReverbMode
 * reapplies that saved value to the plugin.
 */
package com.iflytek.challenge.control;

import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.plugin.PluginManagerFactory;

public class MicrophoneController implements IMicrophone {
    private static volatile MicrophoneController sMicrophoneController = null;

    private IMicrophone mController;

    public static MicrophoneController getInstance() {
        if (sMicrophoneController == null) {
            synchronized (MicrophoneController.class) {
                if (sMicrophoneController == null) {
                    sMicrophoneController = new MicrophoneController();
                }
            }
        }
        return sMicrophoneController;
    }

    /**
     * Public, so callers can create instances besides the shared one, and no feature check guards
     * this plugin lookup.
     */
    public MicrophoneController() {
        mController = PluginManagerFactory.getInstance().newInstance(
                        IMicrophone.class);
    }

    @Override
    public int getMicCount() {
        return mController.getMicCount();
    }

    @Override
    public void setMicrophoneChangeListener(MicrophoneChangeListener listener) {
        mController.setMicrophoneChangeListener(listener);
    }

    @Override
    public void setMicVolume(float vol) {
        mController.setMicVolume(vol);
    }

    @Override
    public void setReverbMode(int mode) {
        setReverbMode(mode, true);
    }

    /** 初始化混响 */
    public void initReverbMode() {
        setReverbMode(getReverbMode(), true);
    }

    /**
     * With needSave false, only the plugin's mode changes and the stored room mode is left as it
     * was.
     */
    public void setReverbMode(int mode, boolean needSave) {
        mController.setReverbMode(mode);
        if (needSave) {
            CommonConfig.globalInstance().saveRoomMode(mode);
        }
    }

    public int getReverbMode() {
        return CommonConfig.globalInstance().getRoomMode();
    }

    /** 调整混响
     * 
     * @param isUp true为向上调节，false为向下调节 */
    public int doReverbValueUp(boolean isUp) {
        // Example: a saved mode of 0 stepping down stays 0, and with a reverb max of 3 a saved
        // mode of 3 stepping up stays 3; the result is still applied and saved.
        int mode = getReverbMode();
        if (isUp) {
            if (mode < FeatureManager.getInstance().getReverbMax()) {
                mode++;
            }
        } else {
            if (mode > 0) {
                mode--;
            }
        }

        setReverbMode(mode);
        return mode;
    }

    public boolean isMicPlugin() {
        return getMicCount() > 0;
    }
}
