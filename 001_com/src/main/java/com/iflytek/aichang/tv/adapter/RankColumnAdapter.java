/*
 * Shows ranking columns fetched page by page as CMS content, serving as the data source for a
 * PlayerCallback controller. setCallback must run before release, because release reads the
 * controller's current source for the request URL and name. release requests page pageIndex of
 * pageSize items and appends the returned columns through addColumns. The inherited
 * loadMoreCallback calls release for the next page while no request is in flight and more pages
 * remain. Buffering, error and completion events go back to the controller, and stopPlayback
 * cancels the most recent request.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class RankColumnAdapter extends FocusableRecyclerAdapter {
    private RecyclerView recyclerView;

    /**
     * Public and only ever appended to; nothing in this adapter removes entries.
     */
    public final ArrayList<GetCMSContentResult.CMSColumn> columns = new ArrayList<>();

    /**
     * pageIndex is 1-based and advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * hasMore is cleared once the reported total is covered; loading stays true from posting a
     * request until one of its callbacks runs.
     */
    private boolean hasMore = true;
    private boolean loading;

    public RankColumnAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        // The load-more hook simply fetches the next page through release. hasMore() returns false
        // while a request is loading, which keeps a second request for the same page from being
        // posted.
        loadMoreCallback = new LoadMoreCallback() {
            @Override
            public void loadMore() {
                RankColumnAdapter.this.release();
            }

            @Override
            public boolean hasMore() {
                return !loading && hasMore;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.music_rank_list_item, parent, false);
        return new ColumnViewHolder(view);
    }

    public final class ColumnViewHolder extends FocusViewHolder {
        SimpleDraweeView coverImage;
        TextView titleText;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            // Focus handling is bound to the item_all view, and this holder is also set as the
            // focus and click listener of the item view itself.
            super.bindFocusListener(itemView, R.id.item_all);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.posterImg);
            titleText = (TextView) itemView.findViewById(R.id.nameTxt);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
        GetCMSContentResult.CMSColumn item = columns.get(position);
        columnHolder.titleText.setText(item.cmsColumnTitle);
        // The cover URL is passed through AppUtil.encodeMixed and loaded resized to the two
        // dimension resources.
        FrescoHelper.loadResized(columnHolder.coverImage, AppUtil.encodeMixed(item.cmsColumnPicUrl), DeviceUtils.getDimensionPx(R.dimen.fhd_481), DeviceUtils.getDimensionPx(R.dimen.fhd_325));
    }

    public final void addColumns(List<GetCMSContentResult.CMSColumn> columns, int position) {
        int oldSize = getItemCount();
        this.columns.addAll(columns);
        // Position 0 marks the first page, which rebinds the whole list and scrolls to the top.
        // Later pages notify only the inserted range; for example, with 20 columns held and 20
        // more arriving, notifyItemRangeInserted(20, 20) is called.
        if (position == 0) {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            notifyItemRangeInserted(oldSize, columns.size());
        }
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }
    private JsonRequest request;
    public PlayerCallback controller;

    @Override
    public void release() {
        // Only the first page signals buffering start, so later pages load without a buffering
        // indicator.
        if (pageIndex == 1) {
            controller.onBufferingStart();
        }
        loading = true;
        NamedUrl namedUrl = controller.getCurrentSource();
        // The source's url and name identify the CMS content; all three listener callbacks reset
        // loading.
        request = new GetCMSContentRequest(namedUrl.url,
                namedUrl.name, pageIndex, pageSize,
                new DefaultResponseDelivery1<GetCMSContentResult>(
                        new DefaultResponseDelivery1.ResponseListener() {
                            @Override
                            public void onResponseFailed(Object error, boolean shouldRetry) {
                                // Buffering always ends, but only a first-page failure is reported
                                // as a play error. A later page failure just clears loading, so
                                // load-more can try the same page again.
                                controller.onBufferingEnd();
                                if (pageIndex == 1) {
                                    controller.onPlayError();
                                }
                                loading = false;
                            }
                            @Override
                            public void onResponseSuccess(Object result) {
                                ResponseEntity<GetCMSContentResult> data =
                                        (ResponseEntity<GetCMSContentResult>) result;

                                controller.onBufferingEnd();
                                // A null Result changes nothing except loading. An empty or
                                // missing list reports completion and leaves pageIndex unchanged.
                                if (data.Result != null) {
                                    List<GetCMSContentResult.CMSColumn> data1 =
                                            data.Result.columnPage == null ? null :
                                                    data.Result.columnPage.list;
                                    if (data1 != null && !data1.isEmpty()) {
                                        int total = data.Result.columnPage.total;
                                        if (pageIndex == 1) {
                                            // The first page reports the total to the controller
                                            // before its columns are shown.
                                            controller.onBufferUpdate(total);
                                            addColumns(data1, 0);
                                        } else {
                                            addColumns(data1, columns.size());
                                        }
                                        // For example, with a total of 45 and pageSize 20: after
                                        // page 1, 20 < 45; after page 2, 40 < 45; after page 3, 60
                                        // >= 45, so hasMore becomes false.
                                        if (total <= pageIndex * pageSize) {
                                            hasMore = false;
                                        }
                                        ++pageIndex;
                                    } else {
                                        controller.onPlayCompleted();
                                    }
                                }
                                loading = false;
                            }
                            @Override
                            public void onResponseError(VolleyError error) {
                                controller.onBufferingEnd();
                                if (pageIndex == 1) {
                                    controller.onPlayError();
                                }
                                loading = false;
                            }
                        }

                )
        );
        loading = true;
        request.postRequest();
    }

    /**
     * 停止当前Adapter
     */
    @Override
    public void stopPlayback() {
        // Only the last posted request is cancelled; columns and pageIndex keep their values.
        if (request != null) {
            request.cancelRequest();
        }
    }

    /**
     * 设置数据源Callback，用来更新数据源、播放状态信息
     */
    @Override
    public void setCallback(PlayerCallback controller) {
        this.controller = controller;
    }
}
