/*
 * Times an animation's run on the wall clock. start records the time, marks the animation as
 * running, logs it and then calls the subclass's onStart. The subclass later calls onEnd with the
 * finish time, which clears the running flag and logs the duration. The end listener is only
 * stored here, for subclasses to use.
 */
package com.iflytek.aichang.tv.anim;

import com.iflytek.log.Logger;

abstract public class BaseAnimation  implements AnimationAction{

    AnimationAction.OnAnimationEndListener mListener;

    private  long mStartTime=0;
    private  long mEndTime=0;

    private boolean  isRunning=false;

    @Override
    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mListener=listener;
    }

    @Override
    public void start() {
        mStartTime = System.currentTimeMillis();
        isRunning=true;
        Logger.getLogger("AnimationAction").d(getTag()+" start : " + mStartTime);
        onStart ();
    }

    public long getStartTime(){
        return mStartTime;
    }

    @Override
    public long  getDuration(){
        // For example, a start at 1000 and an end at 1500 gives 500.
        return mEndTime-mStartTime;
    }

    void onEnd(long endTime){
        mEndTime =endTime;
        isRunning=false;
        Logger.getLogger("AnimationAction").d(getTag()+" duration : " + getDuration());
    }

    @Override
    public boolean isRunning(){
        return  isRunning;
    }

    abstract void onStart ();
}
