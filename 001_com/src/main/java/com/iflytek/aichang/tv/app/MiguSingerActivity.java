/*
 * Base activity for a singer carousel: a subclass fills its view fields, and showSingers loads a
 * list of singers into the cover-flow widget, opening a web page for a tapped singer that has an
 * H5 address.
 */
package com.iflytek.aichang.tv.app;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MiguSingerAdapter;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.model.MiguSinger;
import com.iflytek.aichang.tv.widget.CoverFlowView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("page_migu_singer")
@EActivity(R.layout.activity_migu_singer)
public class MiguSingerActivity extends BaseActivity {

    @ViewById(R.id.sdv_bg)
    SimpleDraweeView backgroundView;

    @ViewById(R.id.sdv_title)
    SimpleDraweeView titleView;

    @ViewById(R.id.cover_flow)
    CoverFlowView coverFlow;

    @ViewById(R.id.loading_li)
    LoadingImage loadingView;

    /**
     * Holds the request made when the views are bound; the subclass also passes it to addRequest.
     */
    JsonRequest request;

    void showSingers(List<MiguSinger> singers) {
        final MiguSingerAdapter singerAdapter = new MiguSingerAdapter(this, singers);
        coverFlow.setAdapter(singerAdapter);
        coverFlow.setOnItemClickListener(new CoverFlowView.ItemClickListener() {

            @Override
            public final void onItemClick(int position) {
                MiguSinger miguSinger = singerAdapter.getSinger(position);
                // A tap on a singer whose h5Url is null or empty does nothing.
                if (!TextUtils.isEmpty(miguSinger.h5Url)) {
                    WebActivity_.intentBuilder(MiguSingerActivity.this).url(miguSinger.h5Url).startForResult(-1);
                }
            }
        });
        // Focus moves to the carousel so key input reaches it as soon as the list appears.
        coverFlow.requestFocus();
    }
}
