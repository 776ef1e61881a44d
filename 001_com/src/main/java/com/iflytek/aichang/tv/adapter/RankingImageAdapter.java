/*
 * Binds ranking columns to tiles that show the column's large picture and its song count. The
 * ViewHolder class is passed to BaseListAdapter together with the data. Its annotations name the
 * row layout and the view id for each field, and setViewHolder fills one holder for a position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseListAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.Util;
import com.iflytek.utils.string.StringUtil;

import java.util.List;

public class RankingImageAdapter extends BaseListAdapter<RankingImageAdapter.ViewHolder, ColumnEntity> {

    public RankingImageAdapter(Context context, List<ColumnEntity> columnEntities) {
        super(context, ViewHolder.class, columnEntities);
    }

    @Override
    public void setViewHolder(ViewHolder viewHolder, int position) {

        ColumnEntity columnEntity = getItem(position);
        // With a blank tvbigpic nothing is loaded, and the image view is cleared.
        if (StringUtil.isNotBlank(columnEntity.tvbigpic)) {
            // Spaces are turned into %20 before Util.encodeURL, and the image is requested at the
            // fhd_520 by fhd_360 size.
            FrescoHelper.loadResized(viewHolder.img, Util.encodeURL(columnEntity.tvbigpic.replace(" ", "%20")),
                    AppUtil.getDimen(R.dimen.fhd_520), AppUtil.getDimen(R.dimen.fhd_360));
        } else {
            viewHolder.img.setImageURI("");
        }
        // songcount is formatted into the song_count string resource.
        viewHolder.counts.setText(mContext.getString(R.string.song_count, columnEntity.songcount));
    }

    @HolderLayout(value = R.layout.ranking_item)
    public static class ViewHolder {

        @HolderViewId(R.id.ranking_image)
        public SimpleDraweeView img;

        @HolderViewId(value = R.id.ranking_text_shadow)
        public ImageView shadow;

        @HolderViewId(R.id.ranking_songs_count)
        public TextView counts;
    }
}
