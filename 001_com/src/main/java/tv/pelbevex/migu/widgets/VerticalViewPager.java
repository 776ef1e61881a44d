package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Paging helpers: FixedScroller, which the home screen puts into its pager so every page change
 * takes the same time.
 */
public final class VerticalViewPager {

    /** A scroller that takes the same time for every page change, whatever distance. */
    public static class FixedScroller extends Scroller {
        public int duration = 600;

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    private VerticalViewPager() {
    }
}
