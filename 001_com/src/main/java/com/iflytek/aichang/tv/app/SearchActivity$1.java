package com.iflytek.aichang.tv.app;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.iflytek.aichang.tv.app.fragment.AudioListFragment;
import com.iflytek.aichang.tv.app.fragment.SearchAlbumFragment;
import com.iflytek.aichang.tv.widget.LazyViewPager;

/**
 * Keeps the radio tabs in step with the pager page and puts focus on the tab bar when the page has
 * nothing to focus.
 */
class SearchActivity$1 implements LazyViewPager.OnPageSelectedListener {
    final SearchActivity activity;

    SearchActivity$1(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final void onPageSelected(int position) {

        // `i` counts only the `RadioButton` children and `j` counts all children, so other child
        // views do not shift the tab index. Only the selected tab is focusable.
        for (int i = 0, j = 0; j < activity.kindGroup.getChildCount(); j++) {
            if (activity.kindGroup.getChildAt(j) instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) activity.kindGroup.getChildAt(j);
                if (i == (position % activity.fragmentAdapter.fragmentClasses.size())) {
                    radioButton.setFocusable(true);
                    radioButton.setChecked(true);
                    if (activity.pendingPageFocus) {
                        activity.kindGroup.getChildAt(j).requestFocus();
                        activity.pendingPageFocus = false;
                    }
                    radioButton.getPaint().setFakeBoldText(true);
                } else {
                    radioButton.setFocusable(false);
                    radioButton.setChecked(false);
                    radioButton.getPaint().setFakeBoldText(false);
                }
                i++;
            }

        }

        // A page showing an overlay, or an empty or loading view, hands focus to the tab group.
        Fragment fragment = activity.fragmentAdapter.currentFragment;
        if (fragment instanceof AudioListFragment) {
            AudioListFragment listFragment = (AudioListFragment) fragment;
            if (listFragment.isEmptyOrLoading()) {
                activity.kindGroup.requestFocus();
            }
        } else if (fragment instanceof SearchAlbumFragment) {
            SearchAlbumFragment albumFragment = (SearchAlbumFragment) fragment;
            boolean showOverlay = albumFragment.emptyTipView.getVisibility() == View.VISIBLE || albumFragment.loadingView.getVisibility() == View.VISIBLE;
            if (showOverlay) {
                activity.kindGroup.requestFocus();
            }
        }
    }
}
