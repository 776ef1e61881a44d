package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.model.SingerEntity;

class SingerChooseActivity$3 implements BaseRecyclerAdapter.OnItemClickListener {
    final SingerChooseActivity activity;

    SingerChooseActivity$3(SingerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onItemClick(View view, int position) {
        SingerEntity item = (SingerEntity) activity.singerAdapter.getItem(position);
        SingerDetailActivity_.intentBuilder(activity)
                .singerEntity(item)
                .startForResult(-1);
        // The parameters are stored before the stored event is reported, so that event can carry
        // the clicked singer's id and name.
        ReportParams.getInstance().putParam("id", item.singerno);
        ReportParams.getInstance().putParam("singer_name", item.singername);
        EventReporter.getInstance().reportStoredEvent("singer_clicked");

    }
}
