/*
 * Base class for cover processing steps. execute stores the entity and clears finished, and
 * subclasses set finished back when they end. Subclasses null listener after handing the entity to
 * the next task.
 */
package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.componet.LocalCoverComponent;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.log.Logger;

public abstract class CoverTask extends ChainedTask<CoverEntity> {

    public static Logger logger = LocalCoverComponent.LOG;

    public CoverListener listener;

    public boolean finished = true;

    protected CoverEntity cover;

    @Override
    public void execute(CoverEntity cover) {
        this.cover = cover;
        finished = false;
    }

    public abstract void forceStop();

    public void onPause(){};

    public void onResume(){};

    public final CoverEntity getCover() {
        return cover;
    }
}
