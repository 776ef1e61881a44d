package com.iflytek.aichang.tv.app.fragment;

import com.iflytek.aichang.tv.componet.ListLoadListener;
import com.iflytek.aichang.tv.componet.PagedSongList;
import com.iflytek.utils.common.HandlerUtils;

public class ColumnViewHolder$2 implements ListLoadListener {
    final ColumnViewHolder holder;

    public ColumnViewHolder$2(ColumnViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadingChanged(boolean isLoadingChanged) {
        // Only the start of loading schedules the view. The 200 ms delay keeps fast loads from
        // flashing it.
        if (isLoadingChanged) {
            HandlerUtils.postDelayed(200L, holder.showLoadingRunnable);
        }
    }

    @Override
    public final void onLoadSuccess(PagedSongList pagedSongList) {
        holder.adapter.songs = pagedSongList.songs;
        holder.adapter.notifyDataSetChanged();
        // Cancel the pending show before hiding, or the view could turn on after the load has
        // ended. 8 is View.GONE.
        HandlerUtils.remove(holder.showLoadingRunnable);
        holder.loadingView.setVisibility(8);
        holder.updateEmptyView();
        //第一次获取歌曲列表后，主动取焦点
        if (holder.listView.getSelectedItemPosition() < 0 && holder.listView.getAdapter().getCount() > 0) {
            // getSelectedItemPosition() is negative while nothing is selected, so this runs only
            // until a first selection exists.
            holder.listView.setSelection(0);
            holder.controller.moveTo(0, false);
        }
    }

    @Override
    public final void onLoadFailed(String message) {
        // On failure the adapter keeps its previous songs; only the loading and empty views
        // change.
        HandlerUtils.remove(holder.showLoadingRunnable);
        holder.loadingView.setVisibility(8);
        holder.updateEmptyView();
    }

}
