/*
 * Callbacks through which a cover step reports progress, a status change, failure with a retry
 * hint, or success with its result.
 */
package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

public interface ICoverProcessListener {
    public void OnProcessFailure(CoverEntity coverEntity, String failDescription,
                                 boolean isNeedRetry);//重置coverEntity 需要重新上传

    public void OnPorcessing(CoverEntity coverEntity, int progress);

    public void OnProcessStatus(CoverEntity coverEntity);

    /**
     * SoundCodeProcess passes null as result when it is the last step in the chain.
     */
    public void OnProcessSuccess(CoverEntity coverEntity, LotteryMapEntity result);
}
