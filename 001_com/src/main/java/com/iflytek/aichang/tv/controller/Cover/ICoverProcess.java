/*
 * Adds cover-specific state to IProcess: the entity being handled, an optional listener for
 * results, and a finished flag that handleRequest clears and finishProcess sets again.
 */
package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.componet.LocalCoverComponent;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.log.Logger;

public abstract class ICoverProcess extends IProcess<CoverEntity> {

    public static Logger logger = LocalCoverComponent.LOG;
    protected CoverEntity mCoverEntity;
    public ICoverProcessListener mCoverProcessListener;
    /**
     * Starts true, so a step that has never received a request counts as finished.
     */
    private boolean isFinish = true;

    public void setCoverProcessListener(ICoverProcessListener listener) {
        this.mCoverProcessListener = listener;
    }

    /**
     * Subclasses call this first so that mCoverEntity is set before they use it.
     */
    @Override
    public void handleRequest(CoverEntity request) {
        this.mCoverEntity = request;
        isFinish = false;
    }
    public CoverEntity getCoverEntity(){
    	return mCoverEntity;
    }
    public boolean isFinish() {
        return isFinish;
    }
    protected void finishProcess(){
    	isFinish = true;
    }
    public void resume(){}

    public void pause(){}

    public abstract void recycleForce();
}
