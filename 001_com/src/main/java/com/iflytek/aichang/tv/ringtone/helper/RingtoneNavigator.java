package com.iflytek.aichang.tv.ringtone.helper;

import com.iflytek.aichang.tv.http.entity.response.RingDetail;

import java.util.List;

/**
 * The rings a preview steps through with up and down, the one shown, and who is told of a switch
 * or of running into either end.
 */
public class RingtoneNavigator {

    /**
     * How the shown ring was reached.
     */
    public static final class Direction {
        public static final int NONE = 0;
        public static final int NEXT = 1;
        public static final int PREVIOUS = 2;
    }

    /**
     * Why no switch happened: already at the first or the last ring, or no ring at all.
     */
    public static final class Edge {
        public static final int FIRST = 0;
        public static final int LAST = 1;
        public static final int NO_DATA = 2;
    }

    public interface OnSwitchListener {
        void onSwitched(RingDetail data, int direction);

        void onEdge(int edgeType);
    }

    public List<RingDetail> ringList;
    public int currentIndex;
    public OnSwitchListener listener;
}
