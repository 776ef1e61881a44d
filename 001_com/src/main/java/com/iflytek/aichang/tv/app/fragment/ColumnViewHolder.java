package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.tv.adapter.SongListAdapter;
import com.iflytek.aichang.tv.componet.PagedSongLoader;
import com.iflytek.aichang.tv.componet.PagedSongList;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.utils.string.StringUtils;

import java.util.Observer;

/**
 * Per-column state holder. The public fields are filled in by the owner after construction, and
 * the methods here assume adapter, emptyView, listView and loadingView are already set.
 */
public class ColumnViewHolder {
    public View loadingView;
    public PagedSongList itemGroup;
    public String columnId;
    public PagedSongLoader loader;
    public ListFocusHelper controller;
    public SongListAdapter adapter;
    public ListView listView;
    public View headerView;
    public TextView emptyView;

    public ColumnViewHolder(String columnId, PagedSongLoader loader) {
        this.columnId = columnId;
        this.loader = loader;
    }

    /**
     * Posted with a delay when loading starts and removed when a load ends, so short loads never
     * show the loading view.
     */
    Runnable showLoadingRunnable = new ColumnViewHolder$1(this);

    /**
     * emptyView shows only when the adapter has no rows. Its text becomes the column title only
     * when itemGroup and a non-empty title exist; otherwise the previous text stays.
     */
    public final void updateEmptyView() {
        //空列表
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (itemGroup != null && StringUtils.isNotEmpty(itemGroup.title)) {
                emptyView.setText(itemGroup.title);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    private Observer dataObserver;

    /**
     * Created lazily and cached, so every call returns the same Observer instance.
     */
    public final Observer getDataObserver() {
        if (dataObserver == null) {
            dataObserver = new ColumnViewHolder$5(this);
        }
        return dataObserver;
    }
}
