/*
 * Stand-in for the iFlytek MSC speech SDK's semantic understander (outside SDK, not served): a
 * SpeechSession whose answer is the music-domain understanding of what was said, as the SDK's XML.
 * "<singer>的<song>" (after a leading request such as 我想听, 播放, 我要唱 or 来一首) gives both; any other
 * text is taken as a song name.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUnderstander extends SpeechSession {
    private static final String[] REQUESTS = {"我想听", "我要听", "我想唱", "我要唱", "播放", "来一首", "点一首", "唱"};

    private SpeechUnderstanderListener listener;

    private SpeechUnderstander() {
    }

    /** initListener: the SDK's init callback; initialisation is immediate here, so it is not called. */
    public static SpeechUnderstander createUnderstander(Context context, Object initListener) {
        return new SpeechUnderstander();
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        this.listener = listener;
        begin();
        return 0;
    }

    public void stopUnderstanding() {
        end();
    }

    public void cancel() {
        abort();
    }

    public boolean isUnderstanding() {
        return isActive();
    }

    public boolean destroy() {
        abort();
        listener = null;
        return true;
    }

    @Override
    void onBegin() {
        if (listener != null) {
            listener.onBeginOfSpeech();
        }
    }

    @Override
    void onVolume(int volume, byte[] data) {
        if (listener != null) {
            listener.onVolumeChanged(volume, data);
        }
    }

    @Override
    void onEnd() {
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    @Override
    void onText(String said) {
        String query = said;
        for (String request : REQUESTS) {
            if (query.startsWith(request)) {
                query = query.substring(request.length()).trim();
                break;
            }
        }
        String singer = null;
        String name = query;
        int of = query.indexOf('的');
        if (of > 0 && of < query.length() - 1) {
            singer = query.substring(0, of).trim();
            name = query.substring(of + 1).trim();
        }
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><nli>")
                .append("<version>3.0</version><rawtext>").append(xmlEscape(said)).append("</rawtext>")
                .append("<result><focus>").append(singer == null ? "name" : "singer|name").append("</focus>")
                .append("<action><operation>PLAY</operation></action><object>");
        if (singer != null) {
            xml.append("<singer>").append(xmlEscape(singer)).append("</singer>");
        }
        xml.append("<name>").append(xmlEscape(name)).append("</name></object></result></nli>");
        if (listener != null) {
            listener.onResult(new UnderstanderResult(xml.toString()));
        }
    }

    @Override
    void onFailure(SpeechError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
