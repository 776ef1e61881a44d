package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the vertical pagers: pages are stacked top to bottom and a vertical drag turns them.
 * Underneath it is a ViewPager whose horizontal movement is mapped onto the vertical axis.
 */
public class ViewPagerBase extends ViewPager {

    public ViewPagerBase(Context context) {
        this(context, null);
    }

    public ViewPagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, transformer);
    }

    /** Undoes the horizontal placement of each page and moves it by its offset vertically. */
    private final PageTransformer transformer = new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                // A cyclic pager of one page hands that page to every position and it is laid out at the first, a
                // page above the current one: it stays in place.
                boolean single = getAdapter() instanceof CyclicFragmentStatePagerAdapter
                        && ((CyclicFragmentStatePagerAdapter) getAdapter()).getRealCount() == 1;
                page.setTranslationY(single ? 0 : page.getHeight() * position);
            }
        };

    /** Pages laid out anew are moved to their place again: the pager transforms them only as it scrolls. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            transformer.transformPage(page, (float) (page.getLeft() - getScrollX()) / getWidth());
        }
    }

    /** Hands the pager a drag with x and y swapped, so a vertical drag pages. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
