package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager of the home page and the tabbed lists. It tells one listener which page is selected
 * (with the scroll callbacks when the listener takes them) and, before that, from which side the new
 * page came. mScroller, when a host sets one, drives the page switches.
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public interface OnPageChangeListener extends OnPageSelectedListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /** Told the direction of a page change before the new page is reported selected. */
    public interface PagerScrollToListener {
        /** The new page lies right of the previous one: it came in from its left edge. */
        void scrollFromLeft(int item);

        /** The new page lies left of the previous one. */
        void scrollFromRight(int item);
    }

    /** Scroller for page switches; a host may replace it (by reflection) to change their speed. */
    private Scroller mScroller;
    private Scroller installedScroller;
    private OnPageSelectedListener pageListener;
    private PagerScrollToListener scrollToListener;
    private int lastSelected;
    private boolean lazyLoad;
    private int lazyMaxDelay;
    private int scrollState = SCROLL_STATE_IDLE;
    private int pendingSelection = -1;
    private final Runnable deliverSelection = new Runnable() {
        @Override
        public void run() {
            if (pendingSelection >= 0) {
                int position = pendingSelection;
                pendingSelection = -1;
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }
        }
    };

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener instanceof OnPageChangeListener) {
                    ((OnPageChangeListener) pageListener).onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (scrollToListener != null) {
                    if (position > lastSelected) {
                        scrollToListener.scrollFromLeft(position);
                    } else if (position < lastSelected) {
                        scrollToListener.scrollFromRight(position);
                    }
                }
                lastSelected = position;
                removeCallbacks(deliverSelection);
                pendingSelection = position;
                if (lazyLoad && scrollState != SCROLL_STATE_IDLE) {
                    postDelayed(deliverSelection, lazyMaxDelay);
                } else {
                    deliverSelection.run();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE && pendingSelection >= 0) {
                    removeCallbacks(deliverSelection);
                    deliverSelection.run();
                }
                if (pageListener instanceof OnPageChangeListener) {
                    ((OnPageChangeListener) pageListener).onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        this.pageListener = listener;
    }

    /**
     * With lazy on, a page reached by scrolling is reported to the page listener once the scroll
     * has settled (at the latest maxDelayMillis after the switch), so the page's loading starts
     * where the user stops, not on every page passed.
     */
    public void setLazyLoad(int maxDelayMillis, boolean lazy) {
        this.lazyMaxDelay = maxDelayMillis;
        this.lazyLoad = lazy;
    }

    public void setPagerScrollToListener(PagerScrollToListener listener) {
        this.scrollToListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        installScroller();
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        installScroller();
        super.setCurrentItem(item, smoothScroll);
    }

    /** Hands a scroller set into mScroller to the pager before the next page switch. */
    private void installScroller() {
        lastSelected = getCurrentItem();
        if (mScroller != null && mScroller != installedScroller) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, mScroller);
                installedScroller = mScroller;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
