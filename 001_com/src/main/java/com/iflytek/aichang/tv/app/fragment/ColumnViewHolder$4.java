package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.aichang.tv.componet.PagedSongList;
import com.iflytek.aichang.tv.componet.PagedSongLoader;

public class ColumnViewHolder$4 implements AdapterView.OnItemSelectedListener {
    final ColumnViewHolder holder;

    public ColumnViewHolder$4(ColumnViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Compare with the stored index before overwriting it, so the second argument is true only
        // when the selection actually moved.
        holder.controller.moveTo(position, holder.itemGroup.selectedIndex != position);
        holder.itemGroup.selectedIndex = position;
        holder.controller.setLoading(holder.itemGroup.isLoading());
        PagedSongList itemGroup = holder.itemGroup;
        // The next page is requested near the end. With 20 songs, positions 13 and up load
        // (13+8=21>20), while 12 does not (12+8=20).
        boolean hasMore = itemGroup.isLoading() || position + 8 <= itemGroup.songs.size();
        if (!hasMore) {
            PagedSongLoader pagedSongLoader = holder.loader;
            String name = holder.columnId;
            PagedSongList itemGroup2 = pagedSongLoader.lists.get(name);
            // Nothing loads if the column is missing or already loading, so repeated selections
            // don't request the same page twice.
            if (!(itemGroup2 == null || itemGroup2.isLoading())) {
                pagedSongLoader.loadPage(name, itemGroup2, itemGroup2.page + 1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
