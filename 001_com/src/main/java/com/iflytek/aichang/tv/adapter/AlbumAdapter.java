/*
 * Loads music albums page by page into a focusable TV grid and opens an album's track list when
 * one is clicked. release() posts an AlbumListRequest for the current page, using the URL of the
 * player callback's current source. Its success handler appends the results through addItems and
 * advances page. hasMore() blocks further loadMore() calls while a request is in flight or once
 * the reported total is reached. setCallback must run before any fetch, because release()
 * dereferences the callback. stopPlayback() cancels the pending request and drops the callback.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.AudioListActivity_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.AlbumListRequest;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AlbumAdapter<T extends RecyclerView> extends FocusableRecyclerAdapter implements LoadMoreCallback {
    /**
     * One-based page counter, incremented only after a non-empty page arrives, so it always names
     * the next page to request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Cleared once total <= page * pageSize; with total 45 and pageSize 20, page 2 gives 45 <= 40
     * (false) and page 3 gives 45 <= 60 (true), so fetching stops after page 3.
     */
    private boolean hasMore = true;
    /**
     * Set by release() and cleared by every response callback, so hasMore() reports false while a
     * request is outstanding and a second fetch cannot overlap it.
     */
    private boolean loading;
    /**
     * Taken only from the first page's response and reused to decide when later pages stop.
     */
    private int total;
    JsonRequest request;
    /**
     * Backing list; adapter positions index it directly for both binding and click handling.
     */
    final ArrayList<MusicAlbum> albums = new ArrayList<>();
    private T recyclerView;
    private PlayerCallback playerController;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_search_album, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumHolder mHolder = ((AlbumHolder) holder);
        MusicAlbum item = albums.get(position);
        // A blank picture clears the image with an empty URI, so a recycled holder does not keep
        // the previous album's picture.
        if (StringUtils2.isNotBlank(item.pic)) {
            // Spaces become %20 before encodeMixed, and the image is decoded at the cell's pixel
            // size rather than full resolution.
            FrescoHelper.loadResized(mHolder.picView,
                    AppUtil.encodeMixed(item.pic.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_219),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_220));
        } else {
            mHolder.picView.setImageURI("");
        }
        mHolder.singerView.setText(item.singerName);
        mHolder.nameView.setText(item.name);
    }


    /**
     * Holder whose focus callback restyles the name, the text strip and the picture corners.
     */
    public final class AlbumHolder extends FocusViewHolder {
        TextView nameView;
        TextView singerView;
        SimpleDraweeView picView;
        LinearLayout textLayout;

        public AlbumHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            nameView = itemView.findViewById(R.id.tv_name);
            singerView = itemView.findViewById(R.id.tv_singer_name);
            picView = itemView.findViewById(R.id.iv_img);
            textLayout = itemView.findViewById(R.id.ll_text);
        }

        @Override
        public void onFocusStateChanged(boolean hasFocus) {
            // Focused items get rounded top corners only and the top_round_pt placeholder, so the
            // picture joins the highlighted text strip below it; unfocused items round all four
            // corners.
            if (hasFocus) {
                nameView.setSelected(true);
                textLayout.setBackgroundResource(R.drawable.singer_item_text_bg);
                FrescoHelper.setCornerRadiiWithPlaceholder(picView,
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        0.0F,
                        0.0F,
                        R.drawable.top_round_pt);
            } else {
                nameView.setSelected(false);
                textLayout.setBackgroundResource(0);
                FrescoHelper.setCornerRadiiWithPlaceholder(picView,
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        R.drawable.home_page_holder);
            }
        }
    }

    /**
     * Registers the adapter as its own load-more source and installs a click handler that reports
     * the event and then opens the album's track list.
     */
    public AlbumAdapter(final Context context, T recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.loadMoreCallback = this;
        this.itemClickListener = new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                MusicAlbum musicAlbum = albums.get(position);
                EventReporter reporter = EventReporter.get();
                HashMap<String, String> params = new HashMap<>();
                params.put("product_name", musicAlbum.name);
                params.put("product_id", String.valueOf(musicAlbum.id));
                // The click event carries the album name and its id as a string.
                ReportAgent.onEventWithParams(reporter.context, "Music_Album_Clicked", params);
                // The track list screen receives the album id, name and picture, plus fixed media
                // type and source type values.
                AudioListActivity_.intentBuilder(view.getContext())
                        .albumId(String.valueOf(musicAlbum.id))
                        .mediaType("MP3")
                        .albumName(musicAlbum.name)
                        .albumPic(musicAlbum.pic)
                        .sourceType("1")
                        .startForResult(-1);
            }
        };
    }

    /**
     * Position 0 replaces the whole list, scrolls to the top, resets the GridRecyclerView counters
     * and refreshes everything; any other position appends. With 20 items present, appending 20
     * calls notifyItemRangeInserted(20, 20).
     */
    public void addItems(List<MusicAlbum> albums, int position) {
        // Read before the list changes, so the inserted range starts at the old end.
        int beforeCount = getItemCount();
        if (position == 0) {
            recyclerView.scrollToPosition(0);
            this.albums.clear();
            if (albums != null && !albums.isEmpty()) {
                this.albums.addAll(albums);
            }
        } else {
            this.albums.addAll(albums);
        }
        if (position == 0) {
            if(recyclerView instanceof GridRecyclerView) {
                ((GridRecyclerView)recyclerView).setLastTotalCount(getItemCount());
                ((GridRecyclerView)recyclerView).setCurrentPosition(0);
            }
            notifyDataSetChanged();
        } else {
            if(recyclerView instanceof GridRecyclerView) {
                ((GridRecyclerView)recyclerView).refreshScrollPosition();
            }
            notifyItemRangeInserted(beforeCount, albums.size());
        }

    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    /**
     * Fetches the page named by page; only the first page starts buffering on the callback.
     */
    @Override
    public void release() {
        loading = true;
        if (page == 1) playerController.onBufferingStart();
        request = new AlbumListRequest(playerController.getCurrentSource().url, page, pageSize
                , new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object data, boolean responseError) {
                // A failed first page ends buffering and reports a play error. Later pages only
                // clear loading, and because page was not advanced, the next loadMore retries the
                // same page.
                if (page == 1) {
                    playerController.onBufferingEnd();
                    playerController.onPlayError();
                }
                Log.e("album-debug", "mView.onResponseFailed");
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object data) {
                ResponseEntity entity = (ResponseEntity) data;
                // An empty or missing list leaves page unchanged and signals onPlayCompleted
                // instead.
                if (entity.Result != null && ((PageResult) entity.Result).page != null) {
                    List<MusicAlbum> list = ((PageResult) entity.Result).page.getList();
                    if (list != null && list.size() != 0) {
                        if (page == 1) {
                            // The first page reports its total to the callback, replaces the list
                            // and stores the total for the stop check.
                            playerController.onBufferUpdate(((PageResult) entity.Result).page.getTotal());
                            addItems(list, 0);
                            total = ((PageResult) entity.Result).page.getTotal();
                        } else {
                            // Later pages pass the current size, which is nonzero here, so
                            // addItems takes the append path.
                            addItems(list, albums.size());
                        }

                        if ((total <= page * pageSize)) {
                            hasMore = false;
                        }
                        page++;
                    } else {
                        playerController.onPlayCompleted();
                    }

                }
                // Buffering end is signalled on every successful response, not only for the first
                // page.
                playerController.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                if (page == 1) {
                    playerController.onBufferingEnd();
                    playerController.onPlayError();
                }
                loading = false;
            }
        }));
        request.postRequest();


    }

    @Override
    public void stopPlayback() {
        // Cancels any in-flight request and drops the callback; a later fetch needs setCallback
        // first.
        if (request != null) {
            request.cancelRequest();
        }
        playerController = null;
    }

    @Override
    public void setCallback(PlayerCallback playerController) {
        this.playerController = playerController;
    }

    @Override
    public void loadMore() {
        release();
    }

    @Override
    public boolean hasMore() {
        // True only when no request is outstanding and the total has not been reached.
        return !loading && hasMore;
    }
}
