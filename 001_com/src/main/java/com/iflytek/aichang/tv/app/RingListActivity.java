/*
 * Two-tab screen that switches a ViewPager between the waiting page (index 0) and the history page
 * (index 1), each with a matching radio button. Left and right keys change the page only while a
 * tab holds focus, at most once per 300 ms, and wrap at both ends. Each page change checks,
 * focuses and bolds the matching tab and records song_type for reporting. On battery devices,
 * checking a tab also moves the pager.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RingListPagerAdapter;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ring_list)
@PageName("page_ring_list")
public class RingListActivity extends BaseActivity implements RadioButton.OnCheckedChangeListener {
    @ViewById(R.id.wah_rbtn_waiting)
    protected RadioButton waitingButton;
    @ViewById(R.id.wah_rbtn_history)
    protected RadioButton historyButton;
    @ViewById(R.id.vp_wah)
    protected ViewPager viewPager;

    private RingListPagerAdapter pagerAdapter;
    /**
     * The tabs are kept in page order, so index i matches pager page i.
     */
    private List<RadioButton> radioButtons;

    /**
     * True while either tab has focus; key paging works only then.
     */
    private boolean tabFocused = false;
    /**
     * Time of the last left or right key that passed the interval check.
     */
    private  long lastKeyTime = 0;
    private final long switchIntervalMs = 300;

    @AfterViews
    protected final void showLaunchView() {
        radioButtons = new ArrayList<>();
        radioButtons.add(waitingButton);
        radioButtons.add(historyButton);
        waitingButton.setOnFocusChangeListener(new TabChangListener());
        historyButton.setOnFocusChangeListener(new TabChangListener());

        // Checked-change paging is attached only on battery devices; elsewhere the key handler
        // drives the pager.
        if (DeviceUtils.isBatteryDevice(this)) {
            waitingButton.setOnCheckedChangeListener(this);
            historyButton.setOnCheckedChangeListener(this);
        }

        waitingButton.requestFocus();

        pagerAdapter = new RingListPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PagerChangeListener());

        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the callback for the unchecked one is ignored.
        if (isChecked) {

            if (buttonView == waitingButton) {
                viewPager.setCurrentItem(0);

            } else if (buttonView == historyButton) {
                viewPager.setCurrentItem(1);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //限制左右键切换页面的间隔

        switch (keyCode) {
            // The right key advances one page and wraps from the last page to 0. With 2 pages,
            // page 1 gives 2, which equals the count and becomes 0.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if ((System.currentTimeMillis() - lastKeyTime) > switchIntervalMs) {
                    lastKeyTime = System.currentTimeMillis();
                    if (tabFocused) {
                        int index = viewPager.getCurrentItem() + 1;
                        if (index == pagerAdapter.getCount()) {
                            index = 0;
                        }
                        viewPager.setCurrentItem(index);
                        return true;
                    }
                }


            // An unhandled right key continues into this case. Here the interval test fails,
            // because lastKeyTime was just refreshed or the interval still hasn't passed, so the
            // key normally reaches the base handler.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((System.currentTimeMillis() - lastKeyTime) > switchIntervalMs) {
                    lastKeyTime = System.currentTimeMillis();
                    if (tabFocused) {
                        // The left key wraps from page 0 to the last page, count - 1.
                        int index = viewPager.getCurrentItem() - 1;
                        if (index == -1) {
                            index = pagerAdapter.getCount() - 1;
                        }
                        viewPager.setCurrentItem(index);
                        return true;
                    }
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置选项卡title
     */
    public final void setTabTitle(int position, String value) {
        // Position 0 titles the waiting tab, and any other position titles the history tab.
        if (position == 0) {
            waitingButton.setText(value);
        } else {
            historyButton.setText(value);
        }
    }

    class PagerChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the tab for the current page stays focusable, so D-pad focus can't move onto
            // the other tab. setChecked and requestFocus keep the check state and focus in step
            // with the page.
            for (int i = 0; i < radioButtons.size(); i++) {
                if (i == position % pagerAdapter.getCount()) {
                    radioButtons.get(i).setFocusable(true);
                    radioButtons.get(i).setChecked(true);
                    radioButtons.get(i).requestFocus();
                    radioButtons.get(i).getPaint().setFakeBoldText(true);
                } else {
                    radioButtons.get(i).setFocusable(false);
                    radioButtons.get(i).setChecked(false);
                    radioButtons.get(i).getPaint().setFakeBoldText(false);
                }
            }

            //position：双数：等待唱歌；单数：唱过的歌
            if( position % 2 == 0 ){
                ReportParams.getInstance().putParam("song_type","waiting");
            }else{
                ReportParams.getInstance().putParam("song_type","history");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class TabChangListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each tab has its own listener instance, but both write the same flag.
            if (hasFocus)
                tabFocused = true;
            else
                tabFocused = false;
        }
    }
}
