package com.iflytek.aichang.tv.app;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.H5ListFragment;
import com.iflytek.aichang.tv.widget.FocusTabLayout;

class H5ListActivity$3 implements FocusTabLayout.OnTabFocusChangeListener {
    final H5ListActivity activity;
    H5ListActivity$3(H5ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabFocusChanged(View tabView, boolean hasFocus) {
        if (activity.pagerAdapter.currentFragment != null) {
            // The cast assumes every page the adapter holds is an H5ListFragment.
            H5ListFragment fragment = (H5ListFragment) activity.pagerAdapter.currentFragment;
            // While the current page shows its empty tip or loading view, focus is sent back to
            // the selected tab.
            boolean showProgress = fragment.emptyTip.getVisibility() == View.VISIBLE || fragment.loadingView.getVisibility() == View.VISIBLE;
            if (showProgress) {
                activity.tabLayout.requestFocusOnSelectedTab();
            }
        }
        ((TextView) tabView.findViewById(R.id.titleTxt)).setTypeface(hasFocus ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
