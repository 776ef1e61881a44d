package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical pager of the family member screen. While firstSet holds, setCurrentItem jumps instead
 * of animating; setCurrentItemInt always jumps.
 */
public class VerticalViewPager2 extends ViewPagerBase {
    private boolean firstSet = true;

    public VerticalViewPager2(Context context) {
        super(context);
    }

    public VerticalViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstSet(boolean firstSet) {
        this.firstSet = firstSet;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, !firstSet);
    }

    /** Moves to item at once, without the page animation. */
    public void setCurrentItemInt(int item) {
        super.setCurrentItem(item, false);
    }
}
