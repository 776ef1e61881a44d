/*
 * Stand-in for the iFlytek MSC speech SDK's dictation recognizer (outside SDK, not served): a
 * SpeechSession whose answer is what was said, as the SDK's iat JSON result
 * {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"sc":0,"w":".."}]},..]}, one segment a word.
 * The SDK's RecognizerListener stands beside its RecognizerResult in the app's com.iflytek.cloud, so
 * it is reached here by name: onBeginOfSpeech, onVolumeChanged(int, byte[]), onEndOfSpeech,
 * onResult(RecognizerResult, boolean), onError(SpeechError).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class SpeechRecognizer extends SpeechSession {
    private Object listener;

    private SpeechRecognizer() {
    }

    /** initListener: the SDK's init callback; initialisation is immediate here, so it is not called. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    /** listener: a com.iflytek.cloud.RecognizerListener. */
    public int startListening(Object listener) {
        this.listener = listener;
        begin();
        return 0;
    }

    public void stopListening() {
        end();
    }

    public void cancel() {
        abort();
    }

    public boolean destroy() {
        abort();
        listener = null;
        return true;
    }

    @Override
    void onBegin() {
        call("onBeginOfSpeech", new Class<?>[0]);
    }

    @Override
    void onVolume(int volume, byte[] data) {
        call("onVolumeChanged", new Class<?>[] {int.class, byte[].class}, volume, data);
    }

    @Override
    void onEnd() {
        call("onEndOfSpeech", new Class<?>[0]);
    }

    @Override
    void onText(String said) {
        StringBuilder json = new StringBuilder("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[");
        String[] words = said.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            String w = i < words.length - 1 ? words[i] + " " : words[i];
            json.append(i == 0 ? "" : ",").append("{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"")
                    .append(jsonEscape(w)).append("\"}]}");
        }
        json.append("]}");
        try {
            Class<?> resultClass = Class.forName("com.iflytek.cloud.RecognizerResult", true,
                    listener == null ? getClass().getClassLoader() : listener.getClass().getClassLoader());
            Object result = resultClass.getConstructor(String.class).newInstance(json.toString());
            call("onResult", new Class<?>[] {resultClass, boolean.class}, result, true);
        } catch (Exception e) {
            Log.e("SpeechRecognizer", "result", e);
        }
    }

    @Override
    void onFailure(SpeechError error) {
        call("onError", new Class<?>[] {SpeechError.class}, error);
    }

    /** Calls the listener method through its public RecognizerListener interface. */
    private void call(String name, Class<?>[] types, Object... args) {
        Object l = listener;
        if (l == null) {
            return;
        }
        for (Class<?> c = l.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> type : c.getInterfaces()) {
                if (type.getName().equals("com.iflytek.cloud.RecognizerListener")) {
                    try {
                        Method m = type.getMethod(name, types);
                        m.invoke(l, args);
                    } catch (Exception e) {
                        Log.e("SpeechRecognizer", name, e);
                    }
                    return;
                }
            }
        }
    }
}
