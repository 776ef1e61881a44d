package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical pager of the ranking screen: one song list per page, turned by the ranking list beside
 * it.
 */
public class VerticalViewPager extends ViewPagerBase {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
