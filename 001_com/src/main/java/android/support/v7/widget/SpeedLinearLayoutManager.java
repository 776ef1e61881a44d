package android.support.v7.widget;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The app's linear layout manager whose smooth scrolls take millisecondsPerInch milliseconds an inch (25 in the
 * library); the lists set it to slow the scroll down.
 */
public class SpeedLinearLayoutManager extends LinearLayoutManager {
    public float millisecondsPerInch = 25F;

    public SpeedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
