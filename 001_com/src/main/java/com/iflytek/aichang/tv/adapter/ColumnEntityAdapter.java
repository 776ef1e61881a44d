/*
 * Binds ranking columns to list rows through the annotation-driven base adapter: the annotations
 * on the holder class name the row layout and its views, and bindView fills them for each position
 * with a resized poster from tvbigpic and a formatted song count.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedListAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.List;

/**
 * 排行榜的排行adapter
 */
public final class ColumnEntityAdapter extends AnnotatedListAdapter {
    public ColumnEntityAdapter(Context context, List<ColumnEntity> songs) {
        super(context, ColumnEntityViewHolder.class, songs);
    }

    /**
     * This class is passed to the base adapter in the constructor; its annotations name the row
     * layout and the view id for each public field.
     */
    @HolderLayout(R.layout.ranking_item)
    public static class ColumnEntityViewHolder {
        @HolderViewId(R.id.ranking_image)
        public SimpleDraweeView posterImage;

        @HolderViewId(R.id.ranking_songs_count)
        public TextView songsCountText;
    }

    @Override
    public void bindView(Object view, int i) {
        ColumnEntityViewHolder holder = (ColumnEntityViewHolder) view;
        ColumnEntity columnEntity = (ColumnEntity) getItem(i);
        // A blank tvbigpic skips loading and clears the image a reused holder had.
        if (StringUtils2.isNotBlank(columnEntity.tvbigpic)) {
            // Spaces in the picture URL become %20 before encodeMixed, e.g. "a b.jpg" becomes
            // "a%20b.jpg".
            FrescoHelper.loadResized(holder.posterImage, AppUtil.encodeMixed(columnEntity.tvbigpic.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_520),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_360)
            );
        } else {
            holder.posterImage.setImageURI("");
        }
        // songcount is formatted into the song_count string resource.
        holder.songsCountText.setText(context.getString(R.string.song_count, columnEntity.songcount));
    }
}
