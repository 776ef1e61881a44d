/*
 * Wraps a cloud speech-understanding engine set up for music queries, feeding it microphone audio
 * from the recorder base class and passing simpler callbacks to an UnderstanderListener. The
 * constructor configures the engine, installs a speech writer that forwards recorded audio to it,
 * and registers on EventBus for microphone plug, recorder-prepared and recorder-timeout events.
 * Callers run start, then stop or cancel, and must call release before the object is collected.
 * Engine results are parsed into MusicResultEntity before delivery, and results, errors, plug
 * events and timeouts all stop the recorder.
 */
package com.iflytek.msc;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.challenge.singevent.SingEvent;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * 语义理解
 */
public class SpeechUnderstander extends SpeechRecorder {

    protected com.iflytek.cloud.SpeechUnderstander understander;
    protected UnderstanderListener listener;

    public interface UnderstanderListener {

        void onPrepared();
        void onError(String error);
        void onResult(MusicResultEntity result);
        void onVolumeChanged(int vol);

    }

    public SpeechUnderstander (Context context, UnderstanderListener listener){
        this.listener = listener;
        understander = com.iflytek.cloud.SpeechUnderstander.createUnderstander(context, null);
        understander.setParameter("params","asr_sch=1,plain_result=1,ptt=0,scn=music");
        understander.setParameter("cloud_grammar", null);
        understander.setParameter("domain","entrancemusic");
        understander.setParameter("sample_rate", "16000");

        // 音频源
        understander.setParameter("audio_source", "-1");

        // Returns -1 once release has nulled the engine, so audio that arrives after release is
        // refused instead of dereferencing null.
        speechWriter = new RecordDataReceiver.SpeechWriter() {
            @Override
            public int writeAudio(byte[] buffer, int offset, int len) {

                if (understander == null){
                    return -1;
                }
                return understander.writeAudio(buffer, offset, len);
            }
        };

        // The registration is undone only in release, so an object that is never released stays
        // reachable from the bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Throws when the engine is still set, so reaching collection without release is reported as
     * an error.
     */
    @Override
    protected void finalize() throws Throwable {
        if (understander != null){
            throw new Exception("never call SpeechUnderstander.release()");
        }
        super.finalize();
    }

    /**
     * The null check makes a second call a no-op; clearing listener means late engine callbacks
     * are dropped by their null checks.
     */
    public void release(){
        if (understander != null){
            EventBus.getDefault().unregister(this);
            understander.destroy();
            understander = null;
            listener = null;

            stopRecorder();
        }
    }

    /**
     * Needs the engine, so it must run before release; the engine session opens first, and if the
     * recorder cannot start, stop closes that session before the error is reported.
     */
    public void start() {

        understander.startUnderstanding(mUnderstanderListener);
        try {
            startRecorder();
        } catch (KaraokeException e) {
            e.printStackTrace();
            stop();
            listener.onError("麦克风启动失败，请重试");
        }
    }

    public void stop(){
        understander.stopUnderstanding();
        stopRecorder();
    }

    public void cancel() {
        understander.cancel();
        stopRecorder();
    }

    public boolean isUnderstanding() {
        return understander.isUnderstanding();
    }

    private SpeechUnderstanderListener mUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult(final UnderstanderResult result) {

            // The raw result string is parsed before delivery, and the recorder is stopped after
            // each result, so one start yields at most one result.
            MusicResultEntity entity = MusicResultParser.parse(result.getResultString());
            if (listener!=null) listener.onResult(entity);
            Logger.getDefault().info("SpeechUnderstanderListener : " + entity.toString());
            stopRecorder();
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Forwards to the one-argument overload below, dropping the audio bytes and keeping
            // only the level.
            onVolumeChanged(volume);
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }

        @Override
        public void onError(SpeechError error) {

            // Every engine error reaches the listener as the same localized string; the engine's
            // own description goes only to the log.
            if (null!= listener) listener.onError(MainApplication.getContext().getString(R.string.speech_search_error_silent));
            Logger.getLogger(this).error( error.getErrorDescription());
            stopRecorder();
        }

        @Override
        public void onBeginOfSpeech() {

        }

        public void onVolumeChanged(int valume) {
            if (null!= listener) {
                listener.onVolumeChanged(valume);
            }
        }
    };

    /**
     * A plug change ends the session: enabled picks the message for a microphone inserted,
     * otherwise removed, and the recorder is stopped even with no listener.
     */
    public void onEventMainThread(SingEvent event){
        if ( null != listener){
            if (event.enabled)
                listener.onError("麦克风已插入，请重试");
            else
                listener.onError("麦克风已拔出，请重试");
        }
        stopRecorder();
    }


    public void onEventMainThread(RecordDataReceiver.RecordPrepared event){
        if ( null != listener){
            listener.onPrepared();
        }
    }

    /**
     * The recorder is stopped before the listener hears of the timeout.
     */
    public void onEventMainThread(RecordDataReceiver.RecordTimeOut event){
        stopRecorder();
        if ( null != listener){
            listener.onError("麦克风启动失败，请重试!");
        }
    }
}
