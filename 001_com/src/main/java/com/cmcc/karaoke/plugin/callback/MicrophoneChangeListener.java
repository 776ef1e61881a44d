/*
 * Callback that reports a microphone's availability change together with its device name.
 */
package com.cmcc.karaoke.plugin.callback;

public interface MicrophoneChangeListener {

    void onMicrophoneChanged(boolean avaiable, String deviceName);
}
