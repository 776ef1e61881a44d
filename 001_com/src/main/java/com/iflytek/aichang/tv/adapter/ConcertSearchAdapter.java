/*
 * Lists concert search results as numbered rows showing activity name and start date, backed by a
 * list the caller supplies and the adapter then changes in place. Focus on a row's play button is
 * reported to the SongListRecyclerView and highlights the row. Clicks are passed on by position to
 * an optional OnItemClickListener. setBanners swaps the contents, resets the list view's position,
 * re-enables loading and records the new count before a full refresh.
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
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.utils.common.DateUtil;

import java.util.Date;
import java.util.List;

public final class ConcertSearchAdapter extends BaseRecyclerAdapter {

    public interface OnItemClickListener {
         void onItemClick(int position);
    }

    public SongListRecyclerView listView;

    /**
     * May stay null, in which case clicks on the play button do nothing.
     */
    public OnItemClickListener itemClickListener2;

    /**
     * The caller's list is kept, not copied, so setBanners's clear and addAll change that same
     * list; it must be non-null and support both operations.
     */
    public List<ConcertBanner> banners;

    /**
     * 当前选择第几首歌
     */
    int focusedIndex = RecyclerView.NO_POSITION;

public ConcertSearchAdapter(Context context, SongListRecyclerView listView, List<ConcertBanner> banners) {
        super(context);
        this.listView = listView;
        this.banners = banners;
    // The initial size is recorded as the list view's last total count at construction.
    listView.setLastTotalCount(this.banners.size());
        }

@Override
public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.concert_search_list_item, parent, false);
        return new ViewHolder(v);
        }

public class ViewHolder extends BaseViewHolder {

    View all;
    TextView id;
    TextView songNameTv;
    TextView tvDate;
    ImageButton playBt;


    public ViewHolder(View v) {
        super(v);
        all = v.findViewById(R.id.item_all);
        id = (TextView) v.findViewById(R.id.id);
        songNameTv = (TextView) v.findViewById(R.id.song_name);
        playBt = (ImageButton) v.findViewById(R.id.bt_left);
        tvDate = (TextView) v.findViewById(R.id.tv_date);
        itemView.setOnFocusChangeListener(this);
        itemView.setOnClickListener(this);
    }
}

@Override
public final void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        final ViewHolder holder = (ViewHolder) v;
        if (banners != null) {
        final ConcertBanner dataObj = banners.get(position);

        holder.id.setText(String.format("%02d", position + 1));
        holder.songNameTv.setText(dataObj.activityName);
        holder.tvDate.setText(DateUtil.formatDate(new Date(dataObj.start_time*1000L)));
        // On rebind the highlight is cleared unless the play button holds focus, so a recycled row
        // drops a stale highlight while the focused row keeps its own.
        if (!holder.playBt.hasFocus()) {
        holder.all.setBackgroundResource(0);
        }

        holder.playBt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
@Override
public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        listView.selectPosition(position, v.getId());
        // The background is set only when focus lands on a row other than the last recorded one;
        // refocusing that same row leaves its background unchanged.
        if (focusedIndex != position) {
        holder.all.setBackgroundResource(R.drawable.song_list_selected);
        focusedIndex = position;
        }
        } else {
        holder.all.setBackgroundResource(0);
        }
        }
        });

        holder.playBt.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        if (itemClickListener2 != null) {
        // The position captured at bind time is passed, so a click reports the row this holder was
        // last bound to.
        itemClickListener2.onItemClick(position);
        }
        }
        });

        }
        }

@Override
public final int getItemCount() {
        return banners.size();
        }

/**
 * Returns null only when banners is null; a position out of range still throws from List.get.
 */
public final ConcertBanner getItem(int position) {
        if (banners != null) {
        return banners.get(position);
        }
        return null;
        }

@Override
public final long getItemId(int position) {
        return position;
        }

public final void setBanners(List<ConcertBanner> banners) {
        // The count is recorded after addAll so it reflects the new size, and the full refresh
        // comes last.
        listView.resetPosition();
        this.banners.clear();
        this.banners.addAll(banners);
        listView.setCanLoading(true);
        listView.setLastTotalCount(getItemCount());
        notifyDataSetChanged();
        }
        }
