/*
 * Declares a karaoke session driven through prepare (which may throw KaraokeException), start,
 * pause, resume, stop and release, plus microphone data delivery, a mix output file name and
 * sample rate queries.
 */
package com.cmcc.karaoke.plugin;

import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;

public interface IKaraoke {



    void prepare() throws KaraokeException;

    void start();

    void stop();

    void pause();

    void resume();

    void release();

    void setMicrophoneDataListener(MicrophoneDataListener microphoneDataListener);

    void setMixOutputFile(String fileName);

    int getMixSampleRate();

    int getMicrophoneSampleRate();
}
