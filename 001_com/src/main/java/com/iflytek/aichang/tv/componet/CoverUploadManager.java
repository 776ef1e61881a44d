package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.CoverEntity;

import java.util.HashMap;

/**
 * Hands what LocalCoverComponent's upload reports of a cover (progress, the uploaded cover, a
 * failure) to the listener registered for the cover's account.
 */
public final class CoverUploadManager {
    private static CoverUploadManager instance;

    /**
     * Told when an upload of a registered account fails.
     */
    public CoverUploader.FinishListener finishListener;
    private final HashMap<String, CoverUploader.UploadListener> listeners = new HashMap<String, CoverUploader.UploadListener>();

    public static CoverUploadManager getInstance() {
        if (instance == null) {
            instance = new CoverUploadManager();
        }
        return instance;
    }

    public void registerUploadListener(CoverUploader.UploadListener listener, String accountid) {
        listeners.put(accountid, listener);
    }

    public void unregisterUploadListener(String accountid) {
        listeners.remove(accountid);
    }

    /**
     * The cover about to be handed to UploadBackService goes up now: uploads held back while a
     * song is recorded resume.
     */
    public void prepareUpload() {
        LocalCoverComponent.getInstance().resume();
    }

    void onProgress(CoverEntity cover) {
        CoverUploader.UploadListener listener = listeners.get(cover.accountid);
        if (listener != null) {
            listener.onProgress(cover.progress);
        }
    }

    /**
     * The upload task counts up to 90 while the file is sent; the server's answer is the rest.
     */
    void onUploadSuccess(CoverEntity cover) {
        CoverUploader.UploadListener listener = listeners.get(cover.accountid);
        if (listener != null) {
            listener.onProgress(100);
            listener.onUploadSuccess(cover);
        }
    }

    void onError(CoverEntity cover, String msg) {
        CoverUploader.UploadListener listener = listeners.get(cover.accountid);
        if (listener != null) {
            listener.onUploadError(cover.mCoverLocalStatus);
            if (finishListener != null) {
                finishListener.onFinish(CoverStatusListener.CoverState.STATE_DONE, msg);
            }
        }
    }
}
