package com.iflytek.aichang.tv.app;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.SingerGridFragment;
import com.iflytek.aichang.tv.widget.FocusTabLayout;

/**
 * Keeps focus on the tab row while the current page has nothing to focus, and shows the title in
 * bold while the tab holds focus.
 */
class SingerChooseActivity$6 implements FocusTabLayout.OnTabFocusChangeListener {
    final SingerChooseActivity activity;

    SingerChooseActivity$6(SingerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabFocusChanged(View focused, boolean isOnTab) {
        if (activity.pagerAdapter != null) {
            if (activity.pagerAdapter.currentFragment != null) {
                SingerGridFragment fragment = (SingerGridFragment) activity.pagerAdapter.currentFragment;
                // An error or loading page has no grid cells to take focus, so focus returns to
                // the selected tab.
                final boolean shouldTurnFocusToTabLayout = fragment.errorText.getVisibility() == View.VISIBLE ||
                        fragment.loadingImage.getVisibility() == View.VISIBLE;
                if (shouldTurnFocusToTabLayout) {
                    activity.tabLayout.requestFocusOnSelectedTab();
                }
            }

            // Only runs once the pager adapter exists; the focused view must contain a titleTxt
            // view.
            final TextView title = (TextView) focused.findViewById(R.id.titleTxt); // 设置tab_title粗细
            title.setTypeface(Typeface.defaultFromStyle(isOnTab ? Typeface.BOLD : Typeface.NORMAL));
        }

    }
}
