/*
 * Holds the ranking screen's view fields, its selected-rank state and the code that writes the
 * current rank to the report parameters. The subclass RankingActivity_ binds these views, loads
 * the rank list and drives the fields. The columnNo field receives the INTENT_COLUMNNO extra and
 * names the rank to open first.
 */
package com.iflytek.aichang.tv.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ColumnEntityAdapter;
import com.iflytek.aichang.tv.adapter.RankFragmentAdapter;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.widget.CustomerStackView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.VerticalViewPager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ranking_activity)
@PageName("page_ranking")
@ReportParam({"download_type", "rankId", "rankName"})
public class RankingActivity extends BaseActivity {

    @ViewById(R.id.pager)
    VerticalViewPager pager;
    @ViewById(R.id.ranking_list)
    CustomerStackView rankingList;
    @ViewById(R.id.loading)
    LoadingImage loadingImage;
    public ColumnEntityAdapter adapter;
    RankFragmentAdapter pagerAdapter;
    // Sent unchanged as the third argument of the rank list request in RankingActivity_.
    int currentPosition = Integer.MAX_VALUE;
    private int  pageIndex = 0;

    @Extra("INTENT_COLUMNNO")
    String columnNo = null;

    // 记录当前选中榜单的上报参数
    void reportRankParams(int position) {
        // The adapter must already be set. With an empty adapter or a null item nothing is
        // written, so the earlier values stay. The three keys are the ones in the @ReportParam
        // list above.
        if (adapter.getCount() > 0) {
            ColumnEntity item = (ColumnEntity) adapter.getItem(position);
            if (item != null) {
                ReportParams.getInstance().putParam("download_type", ReportSongDownloadParam.DownloadType.songList.name());
                ReportParams.getInstance().putParam("rankId", item.columnno);
                ReportParams.getInstance().putParam("rankName", item.columnname);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Clears Fresco's in-memory image cache before the base class tears the screen down.
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }
}
