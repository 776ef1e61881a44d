package com.iflytek.aichang.tv.ringtone.helper;

import com.iflytek.aichang.tv.http.entity.response.RingManageResult;

/**
 * The ring list a ring-tone preview session works on; clear() drops it when the preview closes.
 */
public class RingtoneDataHelper {
    private static RingtoneDataHelper instance;

    public RingManageResult rings;

    public static synchronized RingtoneDataHelper getInstance() {
        if (instance == null) {
            instance = new RingtoneDataHelper();
        }
        return instance;
    }

    public void clear() {
        rings = null;
    }
}
