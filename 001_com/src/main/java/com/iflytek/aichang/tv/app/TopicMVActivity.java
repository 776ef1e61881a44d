/*
 * Keeps a two-tab page and a two-page ViewPager in step: checking a tab turns the pager, and a
 * page change checks, focuses and bolds the matching tab while making the other tab unfocusable.
 * Left and right D-pad presses on a focused tab are throttled and turn the pager. Down presses are
 * handed to the current HorizontalMVFragment, and tabFocused, kept by TabChangListener, tells
 * onKeyDown whether a tab has focus. The type extra picks which page-end report onDestroy sends,
 * and onEventMainThread relabels a tab from a GetMusicCountEvent.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HorizontalMvPagerAdapter;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;
import com.iflytek.aichang.tv.app.fragment.HorizontalMVFragment;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 专题MV/音乐列表页，两个tab对应ViewPager的两页
 */
@EActivity(R.layout.activity_topic_mv)
@PageName("page_topic_audio")
public class TopicMVActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewById RadioButton waitingTab;
    @ViewById RadioButton historyTab;
    @ViewById ViewPager pager;
    /**
     * Tabs in page order, waitingTab at index 0 and historyTab at index 1, so a pager position
     * maps straight to an index.
     */
    List<RadioButton> tabs;
    HorizontalMvPagerAdapter pagerAdapter;

    MusicShortcutFragment shortcutFragment;

    /**
     * True while either tab holds focus; set by TabChangListener and read by the DPAD_DOWN case of
     * onKeyDown.
     */
    private boolean tabFocused = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the unchecked side of the radio switch is ignored,
        // so one toggle turns the pager once.
        if (isChecked) {
            if (buttonView == waitingTab) {
                pager.setCurrentItem(0);
            } else if (buttonView == historyTab) {
                pager.setCurrentItem(1);
            }
        }
    }

    public interface OnReStartCallBack {
    }

    @Extra
    String type;

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same type test as the page-start report, so the end report names the same page;
        // a null or any other type counts as the music list.
        if (TextUtils.equals("MV", type)) {
            KaraokeAgent.onPageEnd(this,"page_mv_list");
        } else {
            KaraokeAgent.onPageEnd(this,"page_music_list");
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Minimum gap in milliseconds between handled left/right presses: after a press handled at
     * 1000 ms, one at 1200 ms (gap 200) falls through to the default handling, and one at 1301 ms
     * (gap 301) is handled again.
     */
    private final long keyInterval = 300;
    private long lastKeyTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from a tab is consumed here so default focus search does not move off the
                // tab bar; the current page gets the key instead, if it is a HorizontalMVFragment.
                if (tabFocused) {
                    if (pagerAdapter.currentFragment instanceof HorizontalMVFragment) {
                        ((HorizontalMVFragment)pagerAdapter.currentFragment).consumeKey();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (System.currentTimeMillis() - lastKeyTime > keyInterval) {
                    lastKeyTime = System.currentTimeMillis();
                    if (historyTab.hasFocus()) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (System.currentTimeMillis() - lastKeyTime > keyInterval) {
                    lastKeyTime = System.currentTimeMillis();
                    if (waitingTab.hasFocus()) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        return true;
                    } else if (historyTab.hasFocus()) {
                        //第二个tab有焦点时，快捷栏不可见则拦截向右
                        return shortcutFragment.shortcutLayout.getVisibility() != View.VISIBLE;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    class TabChangListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                tabFocused = true;
            } else {
                tabFocused = false;
            }
        }

    }

    public void onEventMainThread(GetMusicCountEvent event) {
        // A count of zero relabels the first tab and any other count the second, using the event's
        // category as the text.
        if (event.count == 0) {
            waitingTab.setText(event.category);
        } else {
            historyTab.setText(event.category);
        }
    }

    class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            for (int i=0; i< tabs.size(); i++) {
                // position % 2 maps the page to a tab index, and making only the selected tab
                // focusable stops D-pad focus from landing on the other tab, which is reached
                // through a page change instead. Example: page 1 checks, focuses and bolds
                // historyTab and makes waitingTab unfocusable.
                if (i == position % 2) {
                    tabs.get(i).setFocusable(true);
                    tabs.get(i).setChecked(true);
                    tabs.get(i).requestFocus();
                    tabs.get(i).getPaint().setFakeBoldText(true);
                }else {
                    tabs.get(i).setFocusable(false);
                    tabs.get(i).setChecked(false);
                    tabs.get(i).getPaint().setFakeBoldText(false);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) { }

    }

}
