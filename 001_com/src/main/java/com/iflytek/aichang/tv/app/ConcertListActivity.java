/*
 * Shows a two-tab concert screen whose radio-button tabs and ViewPager are kept in step with
 * remote D-pad keys. Checking a tab moves the pager to page 0 or 1, and selecting a page checks,
 * focuses and bolds its tab. Left and right keys on a focused tab turn the page at most once per
 * 300 ms. Down from a focused tab moves focus into the current ConcertListFragment content when
 * that fragment is neither loading nor empty. Tab titles come from GetMusicCountEvent on the
 * EventBus.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ConcertPagerAdapter;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;
import com.iflytek.aichang.tv.app.fragment.ConcertListFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import android.widget.CompoundButton;

@PageName("page_concert_list")
@EActivity(R.layout.activity_concert)
public class ConcertListActivity  extends BaseActivity {

    @ViewById
    ViewPager pager;

    @ViewById
    RadioButton firstTab;

    @ViewById
    RadioButton secondTab;

    /**
     * Read by PagerChangeListener, which maps page i to entry i%2.
     */
    List<RadioButton> tabs;

    @Extra
    String source;

    /**
     * Kept up to date by TabChangListener; a down key uses it to move focus from the tabs into the
     * list.
     */
    private boolean tabFocused = false;

    ConcertPagerAdapter pagerAdapter;

    /**
     * Time of the last accepted left or right key. A key within keyDelay (300 ms) of it falls
     * through to the default handling.
     */
    private long lastKeyTime = 0;
    private final long keyDelay = 300;

    public interface OnReStartCallBack {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Example: a press 200 ms after the last accepted one skips this branch and goes
                // to super.onKeyDown.
                if(System.currentTimeMillis()-lastKeyTime > keyDelay) {
                    lastKeyTime = System.currentTimeMillis();
                    if(secondTab.hasFocus()) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(System.currentTimeMillis()-lastKeyTime > keyDelay) {
                    lastKeyTime = System.currentTimeMillis();
                    if(firstTab.hasFocus()) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        return true;
                    } else if(secondTab.hasFocus()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(tabFocused) {
                    // Focus moves only into a ConcertListFragment whose loading and empty views
                    // are both hidden.
                    if(pagerAdapter.currentFragment instanceof ConcertListFragment) {
                        ConcertListFragment concertListFragment = (ConcertListFragment)pagerAdapter.currentFragment;
                        if(concertListFragment.loadingView.getVisibility() != View.VISIBLE && concertListFragment.emptyView.getVisibility() != View.VISIBLE) {
                            concertListFragment.contentView.requestFocus();
                        }
                    }
                    // The key is consumed even when focus could not move, so focus stays on the
                    // tab.
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(GetMusicCountEvent event) {
        // A count of 0 names the first tab and any other count names the second.
        if(event.count == 0) {
            firstTab.setText(event.category);
        } else {
            secondTab.setText(event.category);
        }
    }

    class TabChangListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                tabFocused = true;
            } else {
                tabFocused = false;
            }
        }
    }

    class PagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            for(int index = 0; index < tabs.size(); index++) {
                // Only the matching tab stays focusable, so focus cannot land on the tab of the
                // page that is not shown.
                if(index == i%2) {
                    tabs.get(index).setFocusable(true);
                    tabs.get(index).setChecked(true);
                    tabs.get(index).requestFocus();
                    tabs.get(index).getPaint().setFakeBoldText(true);
                } else {
                    tabs.get(index).setFocusable(false);
                    tabs.get(index).setChecked(false);
                    tabs.get(index).getPaint().setFakeBoldText(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    static class FirstTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final ConcertListActivity activity;

        FirstTabCheckedListener(final ConcertListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            if(isChecked) {
                // Passing false jumps to page 0 without a smooth scroll.
                activity.pager.setCurrentItem(0, false);
            }
        }
    }

    static class SecondTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final ConcertListActivity activity;

        SecondTabCheckedListener(final ConcertListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            if(isChecked) {
                // Passing false jumps to page 1 without a smooth scroll.
                activity.pager.setCurrentItem(1, false);
            }
        }
    }
}
