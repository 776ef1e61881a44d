/*
 * Controls microphone reverb mode and volume, reports the microphone count, and takes a listener
 * for microphone changes; the REVERB_MODE constants give named int values for setReverbMode.
 */
package com.cmcc.karaoke.plugin;

import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;

public interface IMicrophone {

    int REVERB_MODE_STUDIO = 1;
    int REVERB_MODE_KTV = 3;
    int REVERB_MODE_CONCERT = 5;

    void setReverbMode(int mode);

    void setMicVolume(float volume);

    void setMicrophoneChangeListener(MicrophoneChangeListener microphoneChangeListener);

    int getMicCount();
}
