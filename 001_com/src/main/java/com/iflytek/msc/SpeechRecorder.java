/*
 * Base for the recognizer that owns a KaraokeRecorder. It starts capture with a RecordDataReceiver
 * wired to the subclass's speechWriter and later tears it down. The native rate converter is set
 * up in startRecorder and released in stopRecorder, so the two must be called as a pair.
 */
package com.iflytek.msc;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.challenge.recorder.KaraokeRecorder;
import com.iflytek.pcm.NativeSampleRateConvert;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.plugin.SinkManager;

class SpeechRecorder {

    protected RecordDataReceiver.SpeechWriter speechWriter;
    private KaraokeRecorder karaokeRecorder = new KaraokeRecorder();

    protected void startRecorder() throws KaraokeException {
        if (PluginConfig.getInstance().hasSinkSetting()) {
            SinkManager sinkManager = new SinkManager();
            sinkManager.applySink(sinkManager.getSink(), false);
        }
        NativeSampleRateConvert.init();

        karaokeRecorder.prepare();

        int sampleRate = karaokeRecorder.getMicrophoneSampleRate();
        // The receiver is built from the rate reported after prepare(), so prepare must come first
        // for conversion to pick the right path.
        karaokeRecorder.setMicrophoneDataListener(new RecordDataReceiver(sampleRate, speechWriter));

        karaokeRecorder.start();
        MicrophoneProxy.getInstance().setMicVolume(30.0F);
        MicrophoneProxy.getInstance().applyReverbMode(1, false);
    }

    protected void stopRecorder() {
        karaokeRecorder.stop();
        karaokeRecorder.release();
        NativeSampleRateConvert.uninit();
    }
}
