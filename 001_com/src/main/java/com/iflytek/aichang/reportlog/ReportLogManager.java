/*
 * Keeps one shared instance and reports the start of a cover upload as an event that carries the
 * song name and the local file path.
 */
package com.iflytek.aichang.reportlog;

import android.content.Context;

import com.iflytek.app.MainApplication2;

import java.util.HashMap;

/**
 * 上报所用的 Context（应用实例），以及作品上传的上报
 */
public final class ReportLogManager {

    private static final ReportLogManager INSTANCE = new ReportLogManager();

    /** 上报时传给 ReportAgent 的 Context */
    public Context context;

    private ReportLogManager() {
    }

    public static ReportLogManager getInstance() {
        // The context is reassigned on every call, so reports use the latest
        // MainApplication2.getInstance result.
        INSTANCE.context = MainApplication2.getInstance();
        return INSTANCE;
    }

    /**
     * 作品开始上传：事件 event_cover_upload，参数为歌名与本地文件
     */
    public void reportCoverUpload(String songName, String localPath) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Null arguments become empty strings, so both keys are always present.
        params.put("song_name", songName == null ? "" : songName);
        params.put("local_path", localPath == null ? "" : localPath);
        ReportAgent.onEventWithParams(context, "event_cover_upload", params);
    }
}
