/*
 * Holds the views, adapter, pager and focus helper of one song column, and the listeners that tie
 * paged loading to that list. The caller fills the public fields after construction; adapter,
 * listView, loadingView, emptyView, controller and itemGroup must be set before any listener
 * fires. While a page loads, the loading view is posted with a 200 ms delay and the same Runnable
 * is removed on success or failure, so a fast load never shows it. Selecting a row near the end of
 * the loaded songs asks the loader for the next page. Clicking a row records the song in
 * PlayStateManager and HistoryManager.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListAdapter;
import com.iflytek.aichang.tv.componet.HistoryManager;
import com.iflytek.aichang.tv.componet.ListLoadListener;
import com.iflytek.aichang.tv.componet.PagedSongLoader;
import com.iflytek.aichang.tv.componet.PagedSongList;
import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.util.PlayStateManager;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.string.StringUtils;

import java.util.Observable;
import java.util.Observer;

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
     * A single shared instance, so that HandlerUtils.remove cancels exactly the post made in
     * onLoadingChanged.
     */
    Runnable showLoadingRunnable = new ShowLoadingTask(this);

    /**
     * Shows the empty view only when the adapter has no rows; its text becomes itemGroup.title
     * only when that title is non-empty, otherwise it keeps whatever text it had.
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
     * Created lazily and then reused, so every caller gets the same Observer and can add or delete
     * that same instance on an Observable.
     */
    public final Observer getDataObserver() {
        if (dataObserver == null) {
            dataObserver = new DataObserver(this);
        }
        return dataObserver;
    }

    static final class ShowLoadingTask implements Runnable {
        final ColumnViewHolder holder;

        ShowLoadingTask(ColumnViewHolder holder) {
            this.holder = holder;
        }

        /**
         * This runs only if it is not removed before its delay ends.
         */
        @Override
        public void run() {
            holder.loadingView.setVisibility(View.VISIBLE);
        }
    }

    public static class SongListLoadListener implements ListLoadListener {
        final ColumnViewHolder holder;

        public SongListLoadListener(ColumnViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onLoadingChanged(boolean isLoadingChanged) {
            // A false flag does nothing here; hiding is left to onLoadSuccess and onLoadFailed,
            // which also cancel the delayed show.
            if (isLoadingChanged) {
                HandlerUtils.postDelayed(200L, holder.showLoadingRunnable);
            }
        }

        @Override
        public final void onLoadSuccess(PagedSongList pagedSongList) {
            // The adapter takes the list's songs reference itself, so later changes to that list
            // appear after notifyDataSetChanged.
            holder.adapter.songs = pagedSongList.songs;
            holder.adapter.notifyDataSetChanged();
            // Cancel the pending show before hiding, or the view could turn on after the load has
            // ended.
            HandlerUtils.remove(holder.showLoadingRunnable);
            holder.loadingView.setVisibility(View.GONE);
            holder.updateEmptyView();
            //第一次获取歌曲列表后，主动取焦点
            if (holder.listView.getSelectedItemPosition() < 0 && holder.listView.getAdapter().getCount() > 0) {
                holder.listView.setSelection(0);
                holder.controller.moveTo(0, false);
            }
        }

        @Override
        public final void onLoadFailed(String message) {
            HandlerUtils.remove(holder.showLoadingRunnable);
            holder.loadingView.setVisibility(View.GONE);
            holder.updateEmptyView();
        }

    }

    public static class SongClickListener implements AdapterView.OnItemClickListener {
        final ColumnViewHolder holder;

        public SongClickListener(ColumnViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SongResourceEntity source = holder.adapter.getSong(position);
            if (source != null) {
                SongEntity song = new SongEntity(source);
                AccessUserInfo accessUserInfo = new AccessUserInfo();
                // The user fields are copied only when a current user loads; otherwise the song
                // keeps the values built from the source entity.
                if (AccountController.getInstance().loadCurrentUser(accessUserInfo)) {
                    song.ucid = accessUserInfo.getUcid();
                    song.headIcon = accessUserInfo.getHeadIcon();
                    song.nickName = accessUserInfo.getShowNickName();
                }
                // child views are indexed from the first visible row
                View itemView = holder.listView.getChildAt(position - holder.listView.getFirstVisiblePosition());
                if (itemView != null) {
                    View pointFlagView = itemView.findViewById(R.id.already_point_flag);
                    if (pointFlagView != null) {
                        pointFlagView.setVisibility(View.VISIBLE);
                    }
                }
                PlayStateManager.getInstance().columnId = holder.columnId;
                PlayStateManager.getInstance().resourceNo = song.resourceno;
                PlayStateManager.getInstance().resourceName = song.resourcename;
                PlayStateManager.getInstance().singerName = song.singername;
                HistoryManager.getInstance().addSong(song);
            }
        }
    }

    public static class SongSelectedListener implements AdapterView.OnItemSelectedListener {
        final ColumnViewHolder holder;

        public SongSelectedListener(ColumnViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The second argument is true only when the position differs from the stored
            // selectedIndex, which is updated right after.
            holder.controller.moveTo(position, holder.itemGroup.selectedIndex != position);
            holder.itemGroup.selectedIndex = position;
            holder.controller.setLoading(holder.itemGroup.isLoading());
            PagedSongList itemGroup = holder.itemGroup;
            // Example with 20 songs loaded: position 12 gives 12 + 8 = 20 <= 20, so there is more;
            // position 13 gives 21, so the next page is requested.
            boolean hasMore = itemGroup.isLoading() || position + 8 <= itemGroup.songs.size();
            if (!hasMore) {
                PagedSongLoader pagedSongLoader = holder.loader;
                String name = holder.columnId;
                // The list is looked up in the loader by columnId; a missing list or one already
                // loading is skipped, so repeated selections do not start duplicate page loads.
                PagedSongList columnList = pagedSongLoader.lists.get(name);
                if (!(columnList == null || columnList.isLoading())) {
                    pagedSongLoader.loadPage(name, columnList, columnList.page + 1);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    static final class DataObserver implements Observer {
        final ColumnViewHolder holder;

        DataObserver(ColumnViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void update(Observable observable, Object data) {
            // The data argument is ignored; any notification just redraws the list from the
            // adapter's current songs.
            holder.adapter.notifyDataSetChanged();
        }
    }
}
