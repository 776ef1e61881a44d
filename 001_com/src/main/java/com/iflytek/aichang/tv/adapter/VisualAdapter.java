/*
 * Shows ConcertID entries as image tiles, each with a title and a VIP flag, and passes taps to the
 * public clickListener. A tile without a pic URL falls back to a bundled drawable chosen by the
 * entry's num through getVisualBgResId. The list is kept by reference and never modified here.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ConcertID;
import com.iflytek.app.MainApplication2;

import java.util.List;

public final class VisualAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<ConcertID> concerts;
    /**
     * Read at bind time: a row bound while this is null gets no new click handler, so set it
     * before the rows are bound.
     */
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.visual_item, parent, false);
        return new VisualViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {
        VisualViewHolder holder = (VisualViewHolder) itemHolder;
        ConcertID concertId = concerts.get(position);
        // An empty or null pic uses the drawable named visual_bg plus num; for example, num 3
        // looks up visual_bg3.
        if (TextUtils.isEmpty(concertId.pic)) {
            FrescoHelper.loadResource(holder.imageView, getVisualBgResId(concertId.num));
        } else {
            FrescoHelper.load(holder.imageView, concertId.pic);
        }
        holder.titleView.setText(concertId.playName);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position);
                }
            });
        }
        if (concertId.isVip()) {
            holder.vipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.vipFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the drawable by name at run time through getIdentifier. It returns 0 when no such
     * drawable exists or when the lookup throws; the exception is only printed.
     */
    private static int getVisualBgResId(int num) {
        int drawableId = 0;
        try {
            drawableId = MainApplication2.getInstance().getResources().getIdentifier("visual_bg" + num, "drawable", MainApplication2.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableId;
    }


    public VisualAdapter(Context context, List<ConcertID> concerts) {
        inflater = LayoutInflater.from(context);
        this.concerts = concerts;
    }

    @Override
    public int getItemCount() {
        return concerts == null ? 0 : concerts.size();
    }

    /**
     * Finds the three child views once per created view; the visual_item layout must contain
     * sdv_image, tv_title and vip_flag.
     */
    final static class VisualViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public TextView titleView;
        public View vipFlag;

        public VisualViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            vipFlag = itemView.findViewById(R.id.vip_flag);
        }
    }
}
