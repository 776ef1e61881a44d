/*
 * Drives a two-page screen of waiting and history song lists, selected by two radio tabs.
 * onCheckedChanged moves the pager to page 0 or 1 for the checked tab. When a page is selected,
 * PagerChangeListener checks, focuses and bolds the matching tab, makes the other tab unfocusable,
 * and records the list type as a report parameter. While a tab has focus, which TabChangListener
 * tracks, the left and right D-pad keys turn pages. Play-list events refresh the adapter and both
 * tab counts.
 */
package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListPagerAdapter;
import com.iflytek.aichang.tv.app.fragment.SongListFragment;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.widget.LazyViewPager;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import com.iflytek.aichang.tv.starter.idle.IdleWorker;

@EActivity(R.layout.activity_waiting_history)
@PageName("page_waiting_and_history")
@ReportParam({"type", "song_name", "id", "song_type"})
public class WaitingAndHistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewById
    RadioButton waitingTab;
    @ViewById
    RadioButton historyTab;

    @ViewById
    LazyViewPager viewPager;
    List<RadioButton> tabButtons;
    SongListPagerAdapter pagerAdapter;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the unchecked callback for the other tab is ignored.
        if (isChecked) {
            if (buttonView == waitingTab) {
                viewPager.setCurrentItem(0);
            } else if (buttonView == historyTab) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    public interface OnReStartCallBack {
        void onRestarted();
    }

    // Invoked after onRestart when it is set.
    public OnReStartCallBack restartCallBack;

    public final void setWaitingCount(int count) {
        // The count is passed as a format argument to the tab's string resource.
        waitingTab.setText(getString(R.string.list_str_wait, count));
    }

    public final void setHistoryCount(int count) {
        historyTab.setText(getString(R.string.list_str_history, count));
    }

    public final void setWaitingTabFocusable(boolean focusable) {
        waitingTab.setFocusable(focusable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartCallBack != null) {
            restartCallBack.onRestarted();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // EventBus delivers this on the main thread. It is skipped until the adapter exists; after
    // that, the counts come from the play list size and the history list size.
    public void onEventMainThread(PlayListManager.PlayEvent event) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            this.setWaitingCount(PlayListManager.getInstance().getSize());
            this.setHistoryCount(PlayListManager.getInstance().playHistory.history.size());
        }
    }

    private boolean tabFocused = false;
    private long lastSwitchTime = 0;
    // Minimum gap between page switches made with the D-pad.
    private final long switchIntervalMs = 300L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // While a tab has focus the key is consumed even when throttled, so focus stays in
                // the tab row. For example, presses at 0 ms and 200 ms give one page change, and a
                // third press at 400 ms gives another.
                if (tabFocused) {
                    if (System.currentTimeMillis() - lastSwitchTime > switchIntervalMs) {
                        lastSwitchTime = System.currentTimeMillis();
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (tabFocused) {
                    if (System.currentTimeMillis() - lastSwitchTime > switchIntervalMs) {
                        lastSwitchTime = System.currentTimeMillis();
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                    return true;
                }

                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    class TabChangListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                // Records whether a tab holds focus; onKeyDown reads this flag to decide whether
                // to turn pages.
                tabFocused = true;

            } else {
                tabFocused = false;
            }
        }
    }


    class PagerChangeListener implements LazyViewPager.OnPageSelectedListener {

        @Override
        public final void onPageSelected(int position) {
            // Does nothing until the adapter and its current fragment both exist.
            if (pagerAdapter != null && pagerAdapter.currentFragment != null) {

                if (WaitingAndHistoryActivity.this.tabButtons != null) {
                    for (int i = 0; i < WaitingAndHistoryActivity.this.tabButtons.size(); i++) {

                        // position % 2 maps page 0 to the waiting tab and page 1 to the history
                        // tab; selecting the matching tab also scrolls the current fragment's list
                        // to the top.
                        if (i == position % 2) {

                            WaitingAndHistoryActivity.this.tabButtons.get(i).setFocusable(true);
                            WaitingAndHistoryActivity.this.tabButtons.get(i).setChecked(true);
                            WaitingAndHistoryActivity.this.tabButtons.get(i).requestFocus();
                            WaitingAndHistoryActivity.this.tabButtons.get(i).getPaint().setFakeBoldText(true);
                            ((SongListFragment) pagerAdapter.currentFragment).scrollToTop();

                        } else {
                            // The other tab is made unfocusable so D-pad focus stays on the
                            // selected tab.
                            WaitingAndHistoryActivity.this.tabButtons.get(i).setFocusable(false);
                            WaitingAndHistoryActivity.this.tabButtons.get(i).setChecked(false);
                            WaitingAndHistoryActivity.this.tabButtons.get(i).getPaint().setFakeBoldText(false);
                        }
                    }
                    // Even positions report the waiting list and odd positions the history list.
                    if (position % 2 == 0) {
                        ReportParams.getInstance().putParam("song_type", "waiting");
                    } else {
                        ReportParams.getInstance().putParam("song_type", "history");
                    }
                }

            }
        }


    }

    static class WaitingTabFocusWorker extends IdleWorker {

        final WaitingAndHistoryActivity activity;

        WaitingTabFocusWorker(WaitingAndHistoryActivity activity,
                Object onReStartCallBack) {
            // The second constructor argument is passed unchanged to IdleWorker.
            super(onReStartCallBack);
            this.activity = activity;
        }

        @Override
        public void run() {
            // Moves focus to the waiting tab when the idle worker runs.
            activity.waitingTab.requestFocus();
        }

    }
}
