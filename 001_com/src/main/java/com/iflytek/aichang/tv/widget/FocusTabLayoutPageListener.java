/*
 * Mirrors a LazyViewPager page change into a FocusTabLayout by selecting the matching tab and
 * reporting every tab's selected state to the layout's listener.
 */
package com.iflytek.aichang.tv.widget;

import android.support.design.widget.TabLayout;

public final class FocusTabLayoutPageListener implements LazyViewPager.OnPageSelectedListener {
    final FocusTabLayout layout;

    public FocusTabLayoutPageListener(final FocusTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside 0..tabCount-1, for example before any tabs exist, is ignored.
        if (position < 0 || position >= layout.getTabCount()) {
            return;
        }
        layout.getTabAt(position).select();
        if (layout.tabSelectedListener != null) {
            int cnt = layout.getTabCount();
            for (int idx = 0; idx < cnt; idx++) {
                TabLayout.Tab tab = layout.getTabAt(idx);
                if (tab != null)
                    layout.tabSelectedListener.onTabFocusChanged(tab.getCustomView(), position == idx);
            }
        }

    }
}
