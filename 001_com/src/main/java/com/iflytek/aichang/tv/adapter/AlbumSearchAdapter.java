/*
 * Shows album search results in a RecyclerView, page by page. updateAlbums replaces the list for
 * page 0 and appends for later pages, then notifies the adapter and, when the view is a
 * GridRecyclerView, updates that grid's position bookkeeping. A click saves the album name to
 * search history, reports an "event_search" event with the album name and id, and opens the audio
 * list screen for that album. Binding loads the album picture, or a fixed resource URI when pic is
 * blank.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportLogManager;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.app.AudioListActivity_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专辑搜索结果页面所用的Adapter
 */
public final class AlbumSearchAdapter<T extends RecyclerView> extends BaseRecyclerAdapter {

    /**
     * The adapter's only data source; click handling and binding index it directly by position.
     */
    public final ArrayList<MusicAlbum> albums = new ArrayList<>();
    /**
     * Kept so updateAlbums can scroll it and make GridRecyclerView-specific calls when the
     * instance is one.
     */
    private T recyclerView;

    public AlbumSearchAdapter(Context context, T recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        // Registered once in the constructor; idx is used directly as an index into albums.
        setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int idx) {
                MusicAlbum musicAlbum = albums.get(idx);
                // The album name is saved to search history before the event is reported and the
                // screen opens.
                SearchHistoryManager.getInstance().save(musicAlbum.name);
                ReportLogManager reportLogManager = ReportLogManager.getInstance();
                String name = musicAlbum.name;
                String id = String.valueOf(musicAlbum.id);
                HashMap<String, String> params = new HashMap<>();
                params.put("coll_name", name);
                params.put("coll_id", id);
                // event_label and search_type are sent as fixed values on every album click.
                params.put("event_label", "b");
                params.put("search_type", "4");
                EventReporter.onEvent(reportLogManager.context, "event_search", params);
                // Passes the album's id, name and picture with a fixed category and albumType. A
                // negative request code in the Android result API means no result is delivered
                // back.
                AudioListActivity_.intentBuilder(view.getContext())
                    .albumId(String.valueOf(musicAlbum.id))
                    .category("单曲").albumName(musicAlbum.name)
                    .albumPic(musicAlbum.pic).albumType("1")
                    .startForResult(-1);
            }
        });
    }

    /**
     * orginSize is read before any change, so the insert range starts where the old data ended.
     * For example, 20 items plus a second page of 20 gives notifyItemRangeInserted(20, 20). Page 0
     * scrolls to the top and clears, and null or empty input leaves the list empty. A later page
     * with null input throws in addAll.
     */
    public final void updateAlbums(List<MusicAlbum> albums, int pageIndex) {
        int orginSize = getItemCount();
        if (pageIndex == 0) {
            recyclerView.scrollToPosition(0);
            this.albums.clear();
            if (albums != null && !albums.isEmpty()) {
                this.albums.addAll(albums);
            }

        } else {
            this.albums.addAll(albums);
        }
        // Page 0 resets the grid's last total and current position before a full refresh. Later
        // pages refresh the grid's scroll position and then notify only the appended range.
        if (pageIndex == 0) {
            if (recyclerView instanceof GridRecyclerView) {
                ((GridRecyclerView)recyclerView).setLastTotalCount(getItemCount());
                ((GridRecyclerView)recyclerView).setCurrentPosition(0);
            }
            notifyDataSetChanged();
        } else {
            if (recyclerView instanceof GridRecyclerView) {
                ((GridRecyclerView)recyclerView).refreshScrollPosition();
            }
            notifyItemRangeInserted(orginSize, albums.size());
        }
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_album, viewGroup, false);
        return new ViewHolder(convertView, R.id.rl_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        ViewHolder vh = (ViewHolder) v;
        final MusicAlbum album = albums.get(position);
        if (!StringUtils2.isNotBlank(album.pic)) {
            FrescoHelper.loadResizedUri(vh.iImg, Uri.parse("res://com.iflytek.aichang.tv/2130837835"),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_219),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_220));
        } else {
            FrescoHelper.loadResized(vh.iImg, AppUtil.encodeMixed(album.pic.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_219),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_220));
        }
        vh.vName.requestLayout();
        vh.tvSingerName.setText(album.singerName);

        vh.vName.setText(album.name);

    }

    public class ViewHolder extends BaseViewHolder {

        TextView vName;
        TextView tvSingerName;
        SimpleDraweeView iImg;
        LinearLayout llText;

        public ViewHolder(View itemView, int rootViewId) {
            super(itemView);
            super.setRootViewListener(itemView, rootViewId);
            vName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSingerName = (TextView) itemView.findViewById(R.id.tv_singer_name);
            iImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            llText = (LinearLayout) itemView.findViewById(R.id.ll_text);
        }

        /**
         * When focused, only the first two corner radii are fhd_8 and the top_round_pt placeholder
         * is used. When unfocused, all four radii are fhd_8 with home_page_holder, and the text
         * background is removed.
         */
        @Override
        public void onItemFocusChange(boolean hasFocus) {
            if (hasFocus) {
                llText.setBackgroundResource(R.drawable.singer_item_text_bg);
                FrescoHelper.setCornerRadiiWithPlaceholder(iImg, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), 0, 0, R.drawable.top_round_pt);
            } else {
                llText.setBackgroundResource(0);
                FrescoHelper.setCornerRadiiWithPlaceholder(iImg, AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8), R.drawable.home_page_holder);
            }
        }
    }

}
