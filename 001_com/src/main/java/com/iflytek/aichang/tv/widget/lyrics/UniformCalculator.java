/*
 * Hands out, frame by frame, the pieces of a distance covered at constant speed over a set time.
 * setTotalTime and addDis set the goal, begin fixes the speed and start time, and each
 * getCurrentChangeDis call returns only the growth since the previous call.
 */
package com.iflytek.aichang.tv.widget.lyrics;

public class UniformCalculator implements Calculator {

    private long mTotalTime = 0; // 要达到的时间
    private float mTotalDis = 0; // 改变的距离
    private long mStartTime = 0; // 开始需要变化的时间
    private float mLastDis = 0; // 上次获取到的变化距离
    private float mSpeed = 0;

    // 设置变化的总时间
    public void setTotalTime(long time) {
        this.mTotalTime = time;
    }

    // 增加变化的总距离
    public void addDis(float dis) {
        // Drops the part already handed out, so the new total is the remainder plus dis: a total
        // of 100 with 40 consumed, plus 30, gives 90 for the next begin.
        this.mTotalDis += dis - mLastDis;
    }

    // 设置开始
    private void reset() {
        mSpeed = mTotalDis / mTotalTime;
        mStartTime = System.currentTimeMillis();
        mLastDis = 0;
    }

    // 获取当前变化的距离
    @Override
    public float getCurrentChangeDis() {
        long dTime = System.currentTimeMillis() - mStartTime;
        float dDis;
        // Once time is up, the exact remainder is returned, so the pieces always add up to
        // mTotalDis.
        if (dTime >= mTotalTime) {
            dDis = mTotalDis - mLastDis;
            mLastDis = mTotalDis;
        } else {
            float dis = mSpeed * dTime;
            dDis = dis - mLastDis;
            mLastDis = dis;
        }
        return dDis;
    }

    @Override
    public void begin() {
        reset();
    }

}
