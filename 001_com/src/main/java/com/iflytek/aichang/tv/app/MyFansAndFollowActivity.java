/*
 * Hosts two tabs above a ViewPager whose pages come from FansFollowPagerAdapter, keeping the
 * checked tab, the current page and the D-pad in step. Tab focus sets tabFocused. Left and right
 * keys move the pager only while a tab has focus, and a page change then checks, bolds and focuses
 * the matching tab. Tab labels are updated from GetMusicCountEvent posts received on the main
 * thread while the activity is registered with EventBus.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.FansFollowPagerAdapter;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的关注和歌友
 * tab
 */
@EActivity(R.layout.activity_user_fans)
@PageName(value = "page_waiting_and_history")
@ReportParam(value = {"type", "song_name", "id", "song_type"})
public class MyFansAndFollowActivity extends BaseActivity  {

    @ViewById
    RadioButton waitingTab;

    @ViewById
    RadioButton historyTab;

    @ViewById
    ViewPager viewPager;

    // Tabs indexed by page: index 0 is waitingTab and index 1 is historyTab, filled once the views
    // are bound.
    List<RadioButton> tabs;

    FansFollowPagerAdapter pagerAdapter;


    private boolean tabFocused = false;

    // Time of the last accepted left or right key; starting at 0 lets the first press through.
    private long lastKeyTime = 0;

    // Minimum gap in milliseconds between accepted D-pad moves.
    private final long keyInterval = 300;


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made once the views are bound, so the bus stops
        // delivering events to this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(GetMusicCountEvent event) {
        // A count of 0 relabels the waiting tab with event.category; any other count relabels the
        // history tab.
        if (event.count == 0) {
            waitingTab.setText(event.category);
        } else {
            historyTab.setText(event.category);
        }
    }

    public interface OnReStartCallBack {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // A left press within 300 ms of the last accepted one, or one made while no tab is
                // focused, is not consumed. It falls through into the right-key case, whose time
                // check then fails because lastKeyTime is recent or was just reset, and it ends in
                // default, which passes the key to the parent. lastKeyTime is refreshed even when
                // no tab is focused. Only a move that changes the page breaks out and returns
                // true.
                if (System.currentTimeMillis() - lastKeyTime > keyInterval) {
                    lastKeyTime = System.currentTimeMillis();
                    if (tabFocused) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() -1);
                        break;
                    }
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (System.currentTimeMillis() - lastKeyTime > keyInterval) {
                    lastKeyTime = System.currentTimeMillis();
                    if (tabFocused) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        break;
                    }
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    class TabChangListener implements View.OnFocusChangeListener {


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both tabs share this flag, so it reflects whichever tab last reported a focus
            // change.
            if (hasFocus)
                tabFocused = true;
            else
                tabFocused = false;
        }
    }

    class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i =0; i < tabs.size(); i++) {
                // position % 2 maps the page to a tab index; for example, page 1 selects
                // historyTab. Only the selected tab is focusable, checked, focused and drawn bold,
                // so focus cannot land on the other tab.
                if (i == position % 2) {
                    tabs.get(i).setFocusable(true);
                    tabs.get(i).setChecked(true);
                    tabs.get(i).requestFocus();
                    tabs.get(i).getPaint().setFakeBoldText(true);
                } else {
                    tabs.get(i).setFocusable(false);
                    tabs.get(i).setChecked(false);
                    tabs.get(i).getPaint().setFakeBoldText(false);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
