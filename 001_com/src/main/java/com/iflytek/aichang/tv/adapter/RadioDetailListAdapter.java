/*
 * Shows a song list's tracks as numbered rows with HQ, SQ and charge badges. The adapter keeps the
 * list reference passed to its constructor. When a row's play button gains focus, the row is
 * highlighted and reported to listView. A click on the button goes to the inherited
 * itemClickListener with the row position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import java.util.List;

/**
 * 功 能: 歌单详情列表
 */
public final class RadioDetailListAdapter extends BaseRecyclerAdapter {
    int focusedPosition4 = -1;
    SongListRecyclerView listView;
    /**
     * The caller's list, used directly. Changes to it show only after the adapter is notified, and
     * getItemCount needs it to be non-null.
     */
    private List<MusicBean> musicList;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_detail_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (musicList == null) {
            return;
        }
        MusicBean mv = musicList.get(position);
        if (mv == null) {
            return;
        }
        // Only the value 1 shows the charge badge; any other value hides it.
        int needToPay = mv.needToPay();


        holder.id.setText(String.format("%02d", position + 1));
        holder.songNameTv.setText(mv.songName);
        holder.singerNameTv.setText(mv.singerName);

        // Each badge is set in both directions because recycled holders keep their earlier
        // visibility.
        if (mv.hasHq) {
            holder.hqFlag.setVisibility(View.VISIBLE);
        } else {
            holder.hqFlag.setVisibility(View.GONE);
        }

        if (mv.hasSq) {
            holder.sqFlag.setVisibility(View.VISIBLE);
        }else {
            holder.sqFlag.setVisibility(View.GONE);
        }

        if(needToPay == 1) {
            holder.chargeFlag.setVisibility(View.VISIBLE);
        }else{
            holder.chargeFlag.setVisibility(View.GONE);
        }

        holder.btPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    listView.selectPosition(position, view.getId());
                    // Both branches apply the same highlight, so the comparison only decides
                    // whether focusedPosition4 is updated.
                    if(focusedPosition4 != position){
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                        focusedPosition4 = position;
                    }else{
                        holder.all.setBackgroundResource(R.drawable.song_list_selected);
                    }
                } else {
                    // Any loss of focus clears the highlight, since the row has just this one
                    // button.
                    holder.all.setBackgroundResource(0);
                }
            }
        });

        holder.btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // itemClickListener comes from the base class; with none set, the click does
                // nothing.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public RadioDetailListAdapter(Context context, SongListRecyclerView listView, List<MusicBean> list) {
        super(context);
        this.listView = listView;
        this.musicList = list;
        // The rows keep their ids (getItemId), so a refresh on a focus change rebinds them in place and the focused row
        // is not removed in the middle of a layout.
        setHasStableIds(true);
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView id;
        TextView singerNameTv;
        TextView songNameTv;
        ImageButton btPlay;
        View all;
        View hqFlag;
        View sqFlag;
        View chargeFlag;

        public ViewHolder(final View view) {
            super(view);
            all = view.findViewById(R.id.item_all);
            id = (TextView) view.findViewById(R.id.id);
            songNameTv = (TextView) view.findViewById(R.id.song_name);
            singerNameTv = (TextView) view.findViewById(R.id.singer_name);
            hqFlag = view.findViewById(R.id.flag_hq);
            sqFlag = view.findViewById(R.id.flag_sq);
            chargeFlag =view.findViewById(R.id.flag_charge);
            btPlay = (ImageButton) view.findViewById(R.id.bt_right);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }
}
