/*
 * Pairs a two-page ViewPager with two radio tabs: usable rings on page 0 and DIY rings on page 1.
 * Focusing a tab turns to its page, and selecting a page checks and bolds its tab. The "type"
 * argument picks the starting page. Ring counts arrive as EventBus events on the main thread and
 * are written into the tab captions. The last tab to gain focus is kept so that
 * requestDefaultFocus can give focus back to it.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VideoRingPagerAdapter;
import com.iflytek.aichang.tv.app.events.VideoRingCountUpdateEvent;
import com.iflytek.aichang.tv.widget.FocusKeepRadioGroup;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * MV铃声列表，包含可用铃声和DIY铃声两个列表
 */

public class VideoRingListFragment extends BaseFragment implements SongListRecyclerView.FocusRequester {
    protected RadioButton usableTab;
    protected RadioButton diyTab;
    protected ViewPager viewPager;
    protected FocusKeepRadioGroup tabGroup;

    private VideoRingPagerAdapter pagerAdapter;
    private View lastFocusedView;

    /**
     * A value of 1 means the usable tab and any other value means DIY; it defaults to 1 when the
     * argument is absent.
     */
    int tabType;

    private List<RadioButton> tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_ring_list, null);
        usableTab = (RadioButton) view.findViewById(R.id.usable_video_ring);
        diyTab = (RadioButton) view.findViewById(R.id.diy_video_ring);
        viewPager = (ViewPager) view.findViewById(R.id.vp_wah);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabGroup= (FocusKeepRadioGroup) view.findViewById(R.id.button_container);
        // The fragment must be created with an arguments Bundle, or getInt is called on null.
        tabType = getArguments().getInt("type", 1);
        tabs = new ArrayList<>();
        tabs.add(usableTab);
        tabs.add(diyTab);
        usableTab.setOnFocusChangeListener(new TabChangListener());
        diyTab.setOnFocusChangeListener(new TabChangListener());

        tabGroup.setInitFocus(tabType == 1 ?usableTab:diyTab );
        pagerAdapter = new VideoRingPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both child pages alive whichever one is showing.
        viewPager.setOffscreenPageLimit(1);
        // For example, type 2 starts on page 1, the DIY list.
        viewPager.setCurrentItem(tabType == 1 ? 0 : 1);
        // Paired with unregister in onDestroyView, so each new view registers exactly once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public final boolean requestDefaultFocus() {
        boolean hasFocusSet = false;
        if (lastFocusedView != null) {
            lastFocusedView.requestFocus();
            hasFocusSet = true;
        }
        return hasFocusSet;
    }

    /**
     * ringCount 1 updates the usable tab and any other value updates the DIY tab; for instance,
     * totalCount 5 gives "我的可用彩铃(5)".
     */
    public void onEventMainThread(VideoRingCountUpdateEvent countUpdateEvent) {
        if (countUpdateEvent.ringCount == 1) {
            usableTab.setText("我的可用彩铃(" + countUpdateEvent.totalCount + ")");
        } else {
            diyTab.setText("我的DIY彩铃(" + countUpdateEvent.totalCount + ")");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            usableTab.setChecked(position == 0);
            usableTab.getPaint().setFakeBoldText(position == 0);
            diyTab.setChecked(position == 1);
            diyTab.getPaint().setFakeBoldText(position == 1);
            // Pressing up from the pager goes to the tab of the current page.
            viewPager.setNextFocusUpId(position == 0 ? usableTab.getId() : diyTab.getId());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    class TabChangListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // This runs on focus loss as well as gain, so the page follows whichever tab the event
            // fired on; only a gain is stored in lastFocusedView.
            if(v == usableTab){
                viewPager.setCurrentItem(0);
            }else{
                viewPager.setCurrentItem(1);
            }

            if (hasFocus) {
                lastFocusedView = v;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        View view = getView();
        // getView() is null before onCreateView and after the view is destroyed, so the visibility
        // change is skipped then.
        if (view != null) {
            view.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }
}
