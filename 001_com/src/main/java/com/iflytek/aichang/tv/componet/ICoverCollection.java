/*
 * Declares a per-account collection of cover entries that loads, adds and removes the selected
 * entries. It reports progress through an update listener bound to a target account ID and
 * failures through an error listener.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.CoverEntity;

import java.util.Collection;

public interface ICoverCollection {
    /**
     * 更新作品队列状态通知
     */
    public static interface UpdateListener {
        void onUpdate(STATUS status);
    }

    public static interface ErrorListener {
        void onError(ICoverCollection.STATUS status, String errorMsg);
    }

    /**
     * Names the operation, whether load, delete or upload, that is passed to both listener
     * callbacks.
     */
    enum STATUS {
        LOAD, DELETE, UPLOAD
    }
    public void setUpdateListener(UpdateListener updateListener, String targetAccountID);
    public void setErrorListener(ErrorListener errorListener);
    public int addCover(CoverEntity coverEntity);
    public int addCover(CoverEntity coverEntity,int postion);
    public boolean load(String targetaccountid);
    public void resume();
    public void getAllCover(Collection<CoverEntity> coverEntities, String targetAccountID);
    public void removeCoverSelected();
    public void clearAllSelectedFlag();
    public int getAllCoverCount(String targetAccountID);
    public void clear();
}
