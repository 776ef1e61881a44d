/*
 * Loads the CMS columns for the content id passed in the "id" extra and shows them as focusable
 * tabs tied to a ViewPager, with one NewMusicRecommendFragment per column. afterViews hides the
 * content, shows the loading image and posts the request. A non-empty column list goes to
 * showColumns, which wires the tabs, their focus handling and the pager adapter. Any other outcome
 * shows a toast and closes the activity. currentFragment is set by the adapter's setPrimaryItem
 * and read by the tab focus listener and by the play-all click handler in
 * NewMusicRecommendActivity_.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.NewMusicRecommendFragment;
import com.iflytek.aichang.tv.app.fragment.NewMusicRecommendFragment_;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("new_music_recommend")
@EActivity(R.layout.activity_new_music_recommend)
public class NewMusicRecommendActivity extends BaseActivity {
    @ViewById FocusTabLayout tabLayout;
    @ViewById ViewPager pager;
    @ViewById View playAllBtn;
    @ViewById View contentLayer;
    @ViewById LoadingImage loadingImage;
    /**
     * Built once in showColumns; stays null if the request fails or returns no columns.
     */
    FragmentStatePagerAdapter pagerAdapter;

    /**
     * Filled from the "id" extra before afterViews runs and passed as the first argument of the
     * column request.
     */
    @Extra("id")
    String contentId;

    public boolean active = true;
    /**
     * Whichever fragment the pager last handed to setPrimaryItem; stays null until the adapter has
     * reported a primary page.
     */
    NewMusicRecommendFragment currentFragment = null;

    @AfterViews
    void afterViews() {
        contentLayer.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        // The listener covers three outcomes: a transport error, a failed response, and a success
        // that still has to be checked for usable data.
        JsonRequest<GetCMSContentResult> request = new GetCMSContentRequest(contentId, "td_cms_column", 1, 999,
                new DefaultResponseDelivery1<GetCMSContentResult>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object result, boolean hasBeenToasted) {
                        onDataError();
                    }

                    @Override
                    public void onResponseSuccess(Object result) {
                        ResponseEntity entity = (ResponseEntity) result;
                        // The loading image is swapped for the content before the result is
                        // checked, so an empty result briefly shows an empty layer before the
                        // activity finishes.
                        contentLayer.setVisibility(View.VISIBLE);
                        loadingImage.setVisibility(View.GONE);
                        // A null Result, a null columnPage, or a null or empty list all count as a
                        // data error.
                        if (entity.Result != null && ((GetCMSContentResult) entity.Result).columnPage != null) {
                            List<GetCMSContentResult.CMSColumn> columns = ((GetCMSContentResult) entity.Result).columnPage.list;
                            if (columns != null && !columns.isEmpty()) {
                                showColumns(columns);
                            } else {
                                onDataError();
                            }
                        } else {
                            onDataError();
                        }
                    }

                    // Shared by the failed response and empty data paths: a toast, then finish,
                    // with no retry.
                    private void onDataError() {
                        ToastUtils.show("数据配置错误");
                        finish();
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        ToastUtils.show("网络连接错误");
                        finish();
                    }
                }));
        // Registered with the activity before it is posted.
        addRequest((Request) request);
        request.postRequest();
    }

    /**
     * The adapter's getItem and getCount read the captured list, so it must not change after this
     * call. For example, three columns give three tabs titled in list order and pager positions 0
     * to 2.
     */
    void showColumns(final List<GetCMSContentResult.CMSColumn> columns) {
        tabLayout.bindViewPager(pager);
        List<String> titles = new ArrayList<>(columns.size());
        for (GetCMSContentResult.CMSColumn column : columns) {
            titles.add(column.cmsColumnTitle);
        }
        // When the tab layout hands a key to this consumer, focus moves to the play-all button,
        // and false is returned.
        tabLayout.setTabTitles(titles, new IKeyConsumer() {
            @Override
            public final boolean consumeKey() {
                playAllBtn.requestFocus();
                return false;
            }
        });
        tabLayout.setOnTabSelectedChanged(new FocusTabLayout.OnTabFocusChangeListener() {
            @Override
            public final void onTabFocusChanged(View view, boolean selected) {
                if (currentFragment != null) {
                    NewMusicRecommendFragment fragment = currentFragment;
                    // the page shows no focusable content, so focus stays on the tab
                    if (fragment.emptyTip.getVisibility() == View.VISIBLE
                            || fragment.loadingImage.getVisibility() == View.VISIBLE) {
                        tabLayout.requestFocusOnSelectedTab();
                    }
                }
                ((TextView) view.findViewById(R.id.titleTxt))
                        .setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        });
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (object != null) {
                    currentFragment = (NewMusicRecommendFragment) object;
                    if (currentFragment.getFragmentManager() != null) {
                        super.setPrimaryItem(container, position, object);
                    }
                }
            }

            @Override
            public Fragment getItem(int position) {
                GetCMSContentResult.CMSColumn column = columns.get(position);
                // Each page gets a new fragment built from its column's id and content type, plus
                // the position as its index.
                return NewMusicRecommendFragment_.builder().columnId(column.cmsColumnId).contentType(column.contentType).index(position).build();
            }

            @Override
            public int getCount() {
                return columns.size();
            }
        };
        pager.setAdapter(pagerAdapter);
        // Focus starts on the first tab once the pager has its pages.
        tabLayout.requestFocusOnFirstTab();
    }
}
