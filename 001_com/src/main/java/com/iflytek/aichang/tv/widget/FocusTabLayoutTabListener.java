/*
 * Forwards tab selection to a LazyViewPager, using the layout's selected position rather than the
 * tab argument; unselect and reselect do nothing. FocusTabLayoutPageListener handles the
 * page-to-tab direction.
 */
package com.iflytek.aichang.tv.widget;

import android.support.design.widget.TabLayout;

public final class FocusTabLayoutTabListener implements TabLayout.OnTabSelectedListener {
    final FocusTabLayout layout;
    final LazyViewPager viewPager;

    public FocusTabLayoutTabListener(FocusTabLayout layout, LazyViewPager viewPager) {
        this.layout = layout;
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = layout.getSelectedTabPosition();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
