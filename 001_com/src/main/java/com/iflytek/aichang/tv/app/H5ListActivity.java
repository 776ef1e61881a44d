/*
 * Shows a paged list of H5 columns, with a focusable tab strip above a ViewPager. On a non-empty
 * column list, ColumnListResponseListener hides the loading image, builds the pager adapter and
 * the tab titles, and attaches TabKeyConsumer and TabFocusChangeListener to the tab layout. An
 * empty list, a failed response or a network error shows a toast and finishes the activity
 * instead. Both tab helpers read pagerAdapter.currentFragment, so they depend on the success path
 * having run first.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.H5ColumnPagerAdapter;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import android.view.View;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.H5ColumnListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import com.iflytek.aichang.tv.model.H5ColumnVo;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import android.graphics.Typeface;
import android.widget.TextView;
import com.iflytek.aichang.tv.app.fragment.H5ListFragment;

/**
 * @page page_h5_list
 */
@PageName("page_h5_list")
@EActivity(R.layout.activity_h5_list)
public class H5ListActivity extends BaseActivity {

    @ViewById(R.id.ftl_title)
    FocusTabLayout tabLayout;

    @ViewById(R.id.vp_content)
    ViewPager viewPager;

    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    /**
     * Stays null until a successful column-list response creates it, and both tab helpers
     * dereference it.
     */
    public H5ColumnPagerAdapter pagerAdapter;
    JsonRequest request;

    public boolean loaded = true;


    /**
     * Success counts only when Result, its page and a non-empty list are all present. Every other
     * outcome ends the activity.
     */
    static class ColumnListResponseListener implements DefaultResponseDelivery1.ResponseListener {
        final H5ListActivity activity;

        ColumnListResponseListener(H5ListActivity activity) { this.activity = activity; }

        @Override
        public void onResponseFailed(Object response, boolean isFromCache) {
            ToastUtils.showMessage("H5专题页面正在上线中，敬请期待");
            activity.finish();
        }

        @Override
        public void onResponseSuccess(Object response) {
            ResponseEntity<H5ColumnListResult> res = (ResponseEntity<H5ColumnListResult>)response;
            if (res.Result != null &&
                    res.Result.page != null &&
                    res.Result.page.getList() != null &&
                    res.Result.page.getList().size() != 0) {

                List<H5ColumnVo> data = res.Result.page.getList();
                // The response's url field is handed to the adapter as the category name, shared
                // by every column.
                String categoryName = res.Result.url;

                activity.loadingImage.setVisibility(View.GONE);
                // One title per column, in the server's order, so tab i matches pager page i.
                List<String> titles = new ArrayList<>();
                for (H5ColumnVo vo : data) {
                    titles.add(vo.name);
                }
                activity.pagerAdapter = new H5ColumnPagerAdapter(activity.getSupportFragmentManager(), data, categoryName);
                activity.viewPager.setAdapter(activity.pagerAdapter);
                // The adapter is set on the pager before the tabs are bound to it. Tab focus and
                // the current page then both start at index 0.
                activity.tabLayout.setTabTitles(titles, new TabKeyConsumer(activity));
                activity.tabLayout.setOnTabSelectedChanged(new TabFocusChangeListener(activity));
                activity.tabLayout.bindViewPager(activity.viewPager);
                activity.tabLayout.requestFocusOnFirstTab();
                activity.viewPager.setCurrentItem(0);
            } else {
                ToastUtils.showMessage("H5专题页面正在上线中，敬请期待");
                activity.finish();
            }
        }

        @Override
        public void onResponseError(VolleyError error) {
            ToastUtils.showMessage("网络错误，请重试");
            activity.finish();
        }
    }

    /**
     * Passes a key from the tab strip on to the page being shown, but only when that page
     * implements IKeyConsumer.
     */
    static class TabKeyConsumer implements IKeyConsumer {
        final H5ListActivity activity;
        TabKeyConsumer(H5ListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean consumeKey() {
            if (activity.pagerAdapter.currentFragment != null && activity.pagerAdapter.currentFragment instanceof IKeyConsumer) {
                ((IKeyConsumer) activity.pagerAdapter.currentFragment).consumeKey();
            }
            // Returns true whatever the page's own consumeKey returned, and also when there is no
            // page to pass the key to.
            return true;
        }
    }

    /**
     * Keeps focus on the tab strip while the current page has nothing to move into, and bolds the
     * focused tab's title.
     */
    static class TabFocusChangeListener implements FocusTabLayout.OnTabFocusChangeListener {
        final H5ListActivity activity;
        TabFocusChangeListener(H5ListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onTabFocusChanged(View tabView, boolean hasFocus) {
            if (activity.pagerAdapter.currentFragment != null) {
                // The cast is unchecked, so every page the adapter supplies must be an
                // H5ListFragment.
                H5ListFragment fragment = (H5ListFragment) activity.pagerAdapter.currentFragment;
                // A visible empty tip or loading view means the page has no content to focus, so
                // focus goes back to the selected tab.
                boolean showProgress = fragment.emptyTip.getVisibility() == View.VISIBLE || fragment.loadingView.getVisibility() == View.VISIBLE;
                if (showProgress) {
                    activity.tabLayout.requestFocusOnSelectedTab();
                }
            }
            ((TextView) tabView.findViewById(R.id.titleTxt)).setTypeface(hasFocus ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
