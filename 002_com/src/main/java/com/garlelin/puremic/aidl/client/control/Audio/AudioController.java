/*
 * Process-wide singleton that owns one ControlService and hands it to callers. Use createInstance
 * first, then init to build the service, which binds right away and receives any listener set
 * earlier. setAudioControllerListener may be called before or after init. deinit releases the
 * service and clears the singleton so a later createInstance builds a fresh one.
 */
package com.garlelin.puremic.aidl.client.control.Audio;

import android.content.Context;

import com.garlelin.puremic.aidl.client.util.PlayerLauncher;
import com.garlelin.puremic.aidl.client.util.PlayerMode;
import com.garlelin.puremic.aidl.client.util.PuremicLog;
import com.garlelin.puremic.aidl.client.control.BaseController;
import com.garlelin.puremic.aidl.client.exception.PuremicPlayerException;
import com.garlelin.puremic.aidl.client.listener.IAudioControllerListener;

public class AudioController extends BaseController {

    private static AudioController instance;
    private ControlService controlService;
    private IAudioControllerListener listener;

    protected AudioController(Context context, String key) {
        super(context, key);
    }

    /**
     * Returns the existing instance if one exists, ignoring the new context and key.
     */
    public static synchronized AudioController createInstance(Context context, String key) {
        if (instance == null) {
            instance = new AudioController(context, key);
        }
        return instance;
    }

    public static AudioController getInstance() {
        if (instance == null) {
            throw new PuremicPlayerException("please create instance first");
        }
        return instance;
    }

    public static boolean isCanUsePuremicPlayer(Context context) {
        boolean result = PlayerLauncher.canUsePlayer(context, PlayerMode.Audio);
        PuremicLog.log("Audio isCanUsePuremicPlayer:" + result);
        return result;
    }

    /**
     * Needs init to have run first, as it calls release on controlService.
     */
    @Override
    public void deinit() {
        controlService.release();
        controlService = null;
        instance = null;
        appContext = null;
        key = null;
    }

    public ControlService getControlService() {
        return controlService;
    }

    @Override
    public void init() {
        // A new ControlService starts binding in its constructor, so connection callbacks can
        // arrive after this returns.
        controlService = new ControlService(appContext, key);
        if (listener != null) {
            controlService.setListener(listener);
        }
    }

    /**
     * Stored here as well, so a listener set before init is passed on once init runs.
     */
    public void setAudioControllerListener(IAudioControllerListener listener) {
        this.listener = listener;
        if (controlService != null) {
            controlService.setListener(listener);
        }
    }
}
