/*
 * Declares a page-change listener bound to a ViewPager, optionally at a start page, that also
 * selects items, takes a further listener and refreshes when data changes.
 */
package com.iflytek.aichang.tv.widget.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
