/*
 * Shows singers as name-and-avatar cards, with pinned singers placed ahead of the rest.
 * updateSingers rebuilds the whole list and notifies the full data set. onBindViewHolder resets
 * each avatar to the default image before starting any network load.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 *歌手列表聚焦Adapter
 */
public final class SingerFocusRecyclerViewAdapter extends BaseRecyclerAdapter {
    /**
     * singers holds the displayed order; pinnedSingers holds the last pinned input and is rebuilt
     * only by updateSingers.
     */
    private final ArrayList<SingerEntity> singers = new ArrayList<SingerEntity>();
    private final ArrayList<SingerEntity> pinnedSingers = new ArrayList<SingerEntity>();

    @Override
    public int getItemCount() {
        return singers == null ? 0 : singers.size();
    }

    public SingerFocusRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list: pinned singers come first, then the other singers with pinned
     * entries removed.
     */
    public final void updateSingers(List<SingerEntity> singers, List<SingerEntity> pinned) {
        this.singers.clear();
        pinnedSingers.clear();
        pinnedSingers.addAll(pinned);
        this.singers.addAll(pinned);
        // Removes entries equal to a pinned one from the caller's own list so each pinned singer
        // appears once: pinned [A] and singers [B, A, C] give [A, B, C], and the caller's list is
        // left as [B, C].
        singers.removeAll(pinnedSingers);
        this.singers.addAll(singers);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.adapter_singer_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ViewHolder holder = (ViewHolder) vh;
        SingerEntity singer = singers.get(position);
        holder.vName.setText(singer.singername);
        // The default avatar is set first, so a recycled card never shows the previous singer
        // while a new image loads or when the avatar is blank.
        holder.iImg.setImageResource(R.drawable.avator);
        if(StringUtils2.isNotBlank(singer.avatar)){
            // Spaces become %20 before the URL goes through AppUtil.encodeMixed and is handed to
            // Fresco.
            FrescoHelper.load(holder.iImg,
                    AppUtil.encodeMixed(singer.avatar.replace(" ", "%20")));
        }

    }


    public class ViewHolder extends BaseViewHolder {
        TextView vName;
        SimpleDraweeView iImg;

        public ViewHolder(View itemView) {
            super(itemView);
            vName = (TextView) itemView.findViewById(R.id.tv_name);
            iImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            // The image, not the whole card, takes focus and clicks, and passes both to the
            // holder's BaseViewHolder handlers.
            iImg.setFocusable(true);
            iImg.setOnClickListener(this);
            iImg.setOnFocusChangeListener(this);
        }


    }

}
