/*
 * Shows ConcertBanner posters in a recycler list, with the holder layout and its image view
 * declared through annotations on the holder class passed to the base constructor. Binding reads
 * each banner's poster and loads it through FrescoHelper.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.string.StringUtils2;

/**
 * 予告片Adapter
 */
public final class TrailerAdapter extends AnnotatedRecyclerAdapter {
    public TrailerAdapter(Context context) {
        super(context, ViewHolder.class, 1.0F);
    }

    @HolderLayout(value = R.layout.trailer_item, rootId = R.id.trailer_item_root)
    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @HolderViewId(R.id.sdv_img)
        SimpleDraweeView sdvTrailer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void onItemFocusChange(boolean hasFocus){

        }
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int  position) {
        ViewHolder holder = (ViewHolder)v;
        // Every item must be a ConcertBanner, or this cast throws.
        ConcertBanner banner = (ConcertBanner) getItem(position);
        // A blank poster skips loading and clears the image a recycled holder had.
        if (StringUtils2.isNotBlank(banner.poster)) {
            // Spaces become %20 before encodeMixed, so "a b.jpg" is passed as "a%20b.jpg".
            FrescoHelper.load(holder.sdvTrailer, AppUtil.encodeMixed(banner.poster.replace(" ", "%20")));
        } else {
            holder.sdvTrailer.setImageURI((Uri) null);
        }
    }
}
