/*
 * Spreads a distance over a fixed time, with constant acceleration in the first half and matching
 * deceleration in the second, and hands the distance out as per-call increments. Callers set the
 * time and add distance, then call begin, which fixes the acceleration and start time. Each later
 * getCurrentChangeDis returns what was covered since the previous call.
 */
package com.iflytek.aichang.tv.widget.lyrics;

public class AccelerateDecelerateCalculator implements Calculator {
    private long mTotalTime = 0;
    private float mTotalDis = 0;
    private float mAcceleration = 0;
    private float mMaxSpeed = 0;
    private long mStartTime = 0;
    private float mLastDis = 0;

    @Override
    public float getCurrentChangeDis() {
        long dTime = System.currentTimeMillis() - mStartTime;
        float dDis;
        // At or past the end, the whole remainder is handed out, so later calls return 0.
        if (dTime >= mTotalTime) {
            dDis = mTotalDis - mLastDis;
            mLastDis = mTotalDis;
        } else if (dTime > (float) mTotalTime / 2) {
            // decelerating second half
            float dis =
                    mAcceleration * mTotalTime * mTotalTime / 8 + mMaxSpeed * (dTime - (float) mTotalTime / 2) - mAcceleration * (dTime - (float) mTotalTime / 2) * (dTime -
                            (float) mTotalTime / 2) / 2;
            // The distance above is half the total (a*T^2/8), plus peak speed times the time spent
            // in the second half, minus the deceleration term; at T it equals the total exactly.
            dDis = dis - mLastDis;
            mLastDis = dis;
        } else {
            // accelerating first half
            float dis =
                    mAcceleration * dTime * dTime / 2;
            dDis = dis - mLastDis;
            mLastDis = dis;
        }

        return dDis;
    }

    public void setTotalTime(long time) {
        mTotalTime = time;
    }

    public void addDis(float dis) {
        // Adds dis to what is still uncovered (total minus covered), so after begin the new run
        // covers the remainder plus dis. Once a run has finished, covered equals total and the new
        // total is just dis.
        mTotalDis += dis - mLastDis;
    }

    private void reset() {
        // Chosen so half the distance is covered by T/2, since a*(T/2)^2/2 = D/2. For example,
        // D=100 and T=1000 ms give a=0.0004, a peak speed of 0.2 per ms, 12.5 covered at 250 ms
        // and 50 at 500 ms.
        mAcceleration = 4 * mTotalDis / (mTotalTime * mTotalTime);
        mMaxSpeed = (mAcceleration * mTotalTime / 2);
        mStartTime = System.currentTimeMillis();
        mLastDis = 0;
    }

    @Override
    public void begin() {
        reset();
    }

}
