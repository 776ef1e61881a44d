/*
 * Wraps the iFlytek cloud recognizer for dictation from the karaoke microphone. The constructor
 * configures the recognizer for Mandarin at 16 kHz, with audio supplied through writeAudio. It
 * then installs a SpeechWriter that feeds it and registers for EventBus events. start() begins
 * listening and then starts the inherited recorder, whose RecordDataReceiver pushes converted PCM
 * into the recognizer. Results, errors, volume, readiness and the no-data timeout reach the
 * caller's listener. Callers must call release(), because finalize throws otherwise.
 */
package com.iflytek.msc;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.log.Logger;

import de.greenrobot.event.EventBus;

public class SpeechRecognizer extends SpeechRecorder {
    private com.iflytek.cloud.SpeechRecognizer recognizer;

    private SpeechRecognizerListener listener;


    public interface SpeechRecognizerListener {

        public void onResult(String text);

        public void onError(String error);

        public void onVolumeChanged(int volume);

        public void onPrepared();
    }

    public SpeechRecognizer(Context context, SpeechRecognizerListener listener) {
        this.listener = listener;

        recognizer = com.iflytek.cloud.SpeechRecognizer.createRecognizer(context, null);
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("sample_rate", "16000");
        // The recognizer does not capture audio itself here; audio comes only from speechWriter,
        // which is why the receiver converts every rate to 16000.
        recognizer.setParameter("audio_source", "-1");

        // Must be set before startRecorder, which hands this writer to the RecordDataReceiver it
        // creates.
        speechWriter = new RecordDataReceiver.SpeechWriter() {
            @Override
            public int writeAudio(byte[] data, int begin, int len) {
                return recognizer.writeAudio(data, begin, len);
            }
        };
        // Registration lets the onEventMainThread methods receive the receiver's RecordPrepared
        // and RecordTimeOut posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {

        if (recognizer != null) {
            throw new Exception("never call SpeechUnderstander.release()");
        }
        super.finalize();
    }

    /**
     * Unregisters first so no event arrives after the recognizer is destroyed, and clears the
     * field so finalize no longer throws.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        recognizer.destroy();
        recognizer = null;
        stopRecorder();
    }

    private RecognizerListener mUnderstanderListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        public void onVolumeChanged(int volume) {
            listener.onVolumeChanged(volume);
        }

        @Override
        public void onResult(final RecognizerResult result, boolean isLast) {
            Logger.getInstance().debug("识别结果 " + result.getResultString());
            String value = JsonParser.parseIatResult(result.getResultString());
            listener.onResult(value);
            stopRecorder();
        }

        @Override
        public void onError(SpeechError error) {
            listener.onError(error.getErrorDescription());
            stopRecorder();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            onVolumeChanged(volume);
        }
    };

    public void start() {
        // Listening starts before the recorder, so the recognizer is ready when the first
        // converted buffer is written.
        recognizer.startListening(mUnderstanderListener);
        try {
            startRecorder();
        } catch (KaraokeException e) {
            e.printStackTrace();
            // On microphone failure, both listening and the recorder are stopped before the error
            // reaches the listener.
            stop();
            listener.onError("麦克风启动失败，请重试");
        }
    }

    public void stop() {
        recognizer.stopListening();
        stopRecorder();
    }

    public void cancel() {
        recognizer.cancel();
        stopRecorder();
    }


    public void onEventMainThread(RecordDataReceiver.RecordPrepared recordPrepared) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /**
     * Runs on the main thread when six seconds pass without microphone data; it stops the recorder
     * and reports a microphone start failure.
     */
    public void onEventMainThread(RecordDataReceiver.RecordTimeOut recordTimeOut) {
        stopRecorder();
        if (listener != null) {
            listener.onError("麦克风启动失败，请重试!");
        }
    }
}
