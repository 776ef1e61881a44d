/*
 * Callbacks through which cover tasks report encoding completion, upload progress, final success
 * with lottery data, and errors that may request deletion.
 */
package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

public interface CoverListener {

    void onComplete(CoverEntity cover);

    void onUploadSuccess(CoverEntity cover, LotteryMapEntity lotteryMapEntity);

    void onError(CoverEntity cover, String msg, boolean toDelete);


    void onProgress(CoverEntity cover);
}
