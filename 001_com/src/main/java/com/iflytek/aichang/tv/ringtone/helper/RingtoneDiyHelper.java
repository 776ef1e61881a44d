package com.iflytek.aichang.tv.ringtone.helper;

import android.text.TextUtils;

import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.RingtoneDiyComposeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.RingtoneDiyInfo;

import java.io.File;

/**
 * The video ring tone being made: the material (video) and audio the user edits, with their local
 * copies and the chosen window of the audio. The editor publishes it here once the material is
 * downloaded; the material list replays it and deletes its files when it closes.
 */
public class RingtoneDiyHelper {
    private static RingtoneDiyHelper instance;

    /**
     * The material being edited, or null when none is downloaded.
     */
    public RingtoneDiyInfo diyInfo;
    private RingtoneDiyComposeRequest composeRequest;

    public static synchronized RingtoneDiyHelper getInstance() {
        if (instance == null) {
            instance = new RingtoneDiyHelper();
        }
        return instance;
    }

    /**
     * True when the given material is the one being made.
     */
    public boolean isDiyMaterial(String materialId) {
        return diyInfo != null && materialId != null && TextUtils.equals(materialId, diyInfo.getVideoId());
    }

    /**
     * True when the given material is the one being made and both its local files are still there.
     */
    public boolean hasMaterial(String videoId) {
        return isDiyMaterial(videoId) && exists(diyInfo.getVideoLocalPath()) && exists(diyInfo.getAudioLocalPath());
    }

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Asks the server to compose the ring tone from the material and the chosen window of the audio,
     * for the signed-in user. A request still running is cancelled first.
     */
    public void startCompose(DefaultResponseDelivery1.ResponseListener<ResponseEntity<NullResult>> listener) {
        if (composeRequest != null) {
            composeRequest.cancelRequest();
        }
        AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
        RingtoneDiyInfo info = diyInfo;
        composeRequest = new RingtoneDiyComposeRequest(user.getUserhashid(), info.getVideoId(), info.getStartTimeStr(),
                info.getEndTimeStr(), info.getDuration(), info.getAudioId(), new DefaultResponseDelivery1<NullResult>(listener));
        composeRequest.postRequest();
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
