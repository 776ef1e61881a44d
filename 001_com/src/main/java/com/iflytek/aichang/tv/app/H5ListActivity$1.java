package com.iflytek.aichang.tv.app;

import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.adapter.H5ColumnPagerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.H5ColumnListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.iflytek.aichang.tv.model.H5ColumnVo;

/**
 * Handles the column-list response. A failure, an error or an empty list shows a toast and
 * finishes the activity, so the page never stays open without tabs.
 */
class H5ListActivity$1 implements DefaultResponseDelivery1.ResponseListener {
    final H5ListActivity activity;

    H5ListActivity$1(H5ListActivity activity) { this.activity = activity; }

    @Override
    public void onResponseFailed(Object response, boolean isFromCache) {
        ToastUtils.showMessage("H5专题页面正在上线中，敬请期待");
        activity.finish();
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity<H5ColumnListResult> res = (ResponseEntity<H5ColumnListResult>)response;
        // Each level may be absent, and an empty list is handled the same as a failed request.
        if (res.Result != null &&
                res.Result.page != null &&
                res.Result.page.getList() != null &&
                res.Result.page.getList().size() != 0) {

            List<H5ColumnVo> data = res.Result.page.getList();
            // The result's url is passed to the adapter as its category name.
            String categoryName = res.Result.url;

            activity.loadingImage.setVisibility(View.GONE);
            List<String> titles = new ArrayList<>();
            for (H5ColumnVo vo : data) {
                titles.add(vo.name);
            }
            // The pager gets its adapter before the tab layout is bound to it. Focus and the
            // current item are set to the first tab last, once the tabs exist.
            activity.pagerAdapter = new H5ColumnPagerAdapter(activity.getSupportFragmentManager(), data, categoryName);
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.tabLayout.setTabTitles(titles, new H5ListActivity$2(activity));
            activity.tabLayout.setOnTabSelectedChanged(new H5ListActivity$3(activity));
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
