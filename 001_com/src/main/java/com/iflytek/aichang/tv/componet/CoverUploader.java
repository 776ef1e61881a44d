package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.CoverEntity;

/**
 * What a screen hears of the upload of its cover, through CoverUploadManager (the upload itself is
 * LocalCoverComponent's, started by UploadBackService).
 */
public interface CoverUploader {

    interface UploadListener {
        /**
         * The upload failed; response is the cover's local status after it (CoverEntity codes).
         */
        void onUploadError(int response);

        /**
         * The server took the cover: coverEntity holds its id and addresses.
         */
        void onUploadSuccess(CoverEntity coverEntity);

        /**
         * Percent done.
         */
        void onProgress(int progress);
    }

    interface FinishListener {
        /**
         * The upload ended without success (result: a CoverStatusListener.CoverState code).
         */
        void onFinish(int result, String message);
    }
}
