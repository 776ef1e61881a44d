/*
 * Loads short videos page by page into a focusable grid. release() posts a GetShortVideoRequest
 * with page and pageSize. Its success handler appends results through addItems and advances page,
 * while hasMore() blocks overlapping or exhausted loads. The adapter serves as its own load-more
 * and item click callback, and buffering and error signals go to musicController, which must be
 * set before the first fetch.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetShortVideoRequest;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public final class ShortVideoAdapter extends FocusableRecyclerAdapter implements FocusableRecyclerAdapter.ItemClickCallback, LoadMoreCallback {
    public PlayerCallback musicController;
    /**
     * One-based page counter, advanced only after a non-empty page arrives.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Cleared once total <= page * pageSize; a total of exactly 20 stops after page 1.
     */
    private boolean hasMore = true;
    /**
     * Set by release() and cleared by every response callback, so hasMore() stays false while a
     * request is pending.
     */
    private boolean loading;
    private JsonRequest request;
    final ArrayList<MV> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private int total;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_short_video_item, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder mHolder = (VideoHolder) holder;
        MV item = items.get(position);
        // A blank picture clears the image so a recycled holder does not keep another video's
        // picture; otherwise spaces are escaped and the image is decoded at cell size.
        if (StringUtils2.isNotBlank(item.getPic())) {
            FrescoHelper.loadResized(mHolder.pic,
                    AppUtil.encodeMixed(item.getPic().replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_457),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_237));
        } else {
            mHolder.pic.setImageURI("");
        }

        mHolder.name.setText(item.getMvName());

    }

    /**
     * A click shows the position as a toast, e.g. "3" for the fourth item, and opens no screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        items.get(position);
        ToastUtils.showMessage(String.valueOf(position));
    }

    public final class VideoHolder extends FocusViewHolder {
        TextView name;
        SimpleDraweeView pic;

        public VideoHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            name = itemView.findViewById(R.id.tv_name);
            pic = itemView.findViewById(R.id.iv_img);
        }

        @Override
        public void onFocusStateChanged(boolean hasFocus) {
            // Focus only swaps the name's background; the picture corners are left unchanged.
            if (hasFocus) {
                name.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                name.setBackgroundResource(0);
            }
        }
    }

    public ShortVideoAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.loadMoreCallback = this;
        this.itemClickListener = this;
        // Only a CellRecyclerView gets fixed cell sizes and a cell click listener from this
        // constructor.
        if(recyclerView instanceof CellRecyclerView){
            CellRecyclerView cellRecyclerView = ((CellRecyclerView) recyclerView);
            cellRecyclerView.setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_383));
            cellRecyclerView.setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_497));
            cellRecyclerView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });
        }

    }

    /**
     * Items are always appended, even when position is 0. Position 0 only selects a full refresh
     * with a scroll to the top instead of a ranged insert, such as notifyItemRangeInserted(20, 20)
     * when 20 items follow 20.
     */
    public void addItems(List<MV> albums, int position) {
        // Read before the append so the inserted range starts at the old end.
        int beforeCount = getItemCount();
        items.addAll(albums);
        if (position == 0) {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            notifyItemRangeInserted(beforeCount, albums.size());
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void release() {
        // Only the first page starts buffering.
        if (page == 1) musicController.onBufferingStart();
        loading = true;
        request = new GetShortVideoRequest(page, pageSize, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object data, boolean responseSuccess) {
                // A failed first page ends buffering and reports a play error; later pages only
                // clear loading and keep page, so the same page is requested again next time.
                if (page == 1 ) {
                    musicController.onBufferingEnd();
                    musicController.onPlayError();
                }
                Log.e("adapter-debug", "mView.onResponseFailed");
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object data) {
                ResponseEntity entity = (ResponseEntity) data;
                if (entity.Result != null && ((PageResult) entity.Result).page != null) {
                    List<MV> list = ((PageResult) entity.Result).page.getList();
                    // An empty or missing list leaves page unchanged and signals onPlayCompleted;
                    // a non-empty first page reports the total and stores it for the stop check.
                    if (list != null && list.size() != 0) {
                        if (page == 1) {
                            musicController.onBufferUpdate(((PageResult) entity.Result).page.getTotal());
                            addItems(list, 0);
                            total = ((PageResult) entity.Result).page.getTotal();
                        } else {
                            addItems(list, items.size());
                        }

                        if ((total <= page * pageSize)) {
                            hasMore = false;
                        }
                        page++;
                    } else {
                        musicController.onPlayCompleted();
                    }

                }
                // Buffering end is signalled on every successful response.
                musicController.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                if (page == 1) {
                    musicController.onBufferingEnd();
                    musicController.onPlayError();
                }
                loading = false;
            }
        }));
        request.postRequest();


    }

    @Override
    public void stopPlayback() {
        // Cancels any pending request; musicController stays set, so fetching can resume without
        // calling setCallback again.
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void loadMore() {release();
    }

    @Override
    public boolean hasMore() {
        // True only when no request is outstanding and the total has not been reached.
        return !loading && hasMore;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        musicController = callback;
    }
}
