/*
 * Declares one method, addWork, which takes a CoverEntity and returns an int. It also nests the
 * state constants 1 to 3 and two callback interfaces. One callback reports a result code with a
 * message, and the other reports a bare state change.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.CoverEntity;

public interface CoverStatusListener {


    public static final class CoverState {
        public static final int STATE_IDLE = 1;
        public static final int STATE_RUNNING = 2;
        public static final int STATE_DONE = 3;

        private static final int[] STATES = new int[] {
                STATE_IDLE,
                STATE_RUNNING,
                STATE_DONE
        };

        protected CoverState() {}
    }

    public static interface CoverResultListener {
        void onResult(int resultCode, String msg);
    }

    public static interface CoverProgressListener {
        void onStatusChanged(int state);
    }


    public int addWork(CoverEntity entity);

}
