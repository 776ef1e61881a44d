package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.adapter.SingerPagerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.KTVSingerTabResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.KTVSingerClm;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.FocusTabLayoutTabListener;
import com.iflytek.aichang.tv.widget.FocusTabLayoutPageListener;
import com.iflytek.aichang.tv.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the singer tab columns. Each column becomes one pager page and one tab title, in the
 * same order.
 */
class SingerChooseActivity$4 implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<KTVSingerTabResult>> {
    final SingerChooseActivity activity;

    SingerChooseActivity$4(SingerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseFailed(ResponseEntity<KTVSingerTabResult> response, boolean isCache) {
        // Hides the spinner on every outcome; failure and error leave the screen with no tabs.
        activity.searchLoading.setVisibility(View.GONE);
    }

    @Override
    public void onResponseSuccess(ResponseEntity<KTVSingerTabResult> response) {
        activity.searchLoading.setVisibility(View.GONE);
        List<KTVSingerClm> ktvSingerClmList = response.Result.list;
        // A null or empty list creates no pager adapter and no tabs.
        if (ktvSingerClmList != null && ktvSingerClmList.size() != 0) {
            List<String> nameList = new ArrayList<String>();
            for (KTVSingerClm item : ktvSingerClmList) {
                nameList.add(item.name);
            }
            activity.pagerAdapter = new SingerPagerAdapter(activity.getSupportFragmentManager(), ktvSingerClmList);
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.tabLayout.setTabTitles(nameList, new SingerChooseActivity$5(activity));
            activity.tabLayout.setOnTabSelectedChanged(new SingerChooseActivity$6(activity));
            // Link the tab layout and the view pager in both directions
            FocusTabLayout tabs = activity.tabLayout;
            LazyViewPager pager = activity.viewPager;
            tabs.setOnTabSelectedListener(new FocusTabLayoutTabListener(tabs, pager));
            pager.setOnPageChangeListener(new FocusTabLayoutPageListener(tabs));
            // Pager page i and tab i refer to the same column, so the index of the matching uuid
            // selects both. If no column matches, nothing is selected or focused here.
            if (!TextUtils.isEmpty(activity.singerId)) {
                for (int i=0;i<ktvSingerClmList.size();i++) {
                    if (TextUtils.equals(ktvSingerClmList.get(i).uuid, activity.singerId)) {
                        activity.viewPager.setCurrentItem(i);
                        ViewGroup parent = (ViewGroup) activity.tabLayout.getChildAt(i);
                        if (parent!= null) {
                            // Focus goes to the tab's first child, its title view, rather than to
                            // the container.
                            if (parent.getChildCount()!=0) {
                                View  titleView=parent.getChildAt(0);
                                titleView.requestFocus();

                            }

                        }
                        break;
                    }
                }
            } else {
                // Without a singer id, the first column is selected and focused.
                activity.viewPager.setCurrentItem(0);
                activity.tabLayout.requestFocusOnFirstTab();
            }

        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        activity.searchLoading.setVisibility(View.GONE);
    }
}
