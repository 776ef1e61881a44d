/*
 * Pages the CMS columns of a station into a RecyclerView, each item showing a column title and a
 * resized poster. The listener set through setCallback receives buffering, total and
 * end-of-content events. release fetches the next page, and stopPlayback cancels the request in
 * flight. The load-more callback installed in the constructor fetches through release and reports
 * more only while no load runs and pages remain, so page, loading and hasMore form one shared
 * paging state. stationId and stationType are read each time a request is built, so they must be
 * set before the first release.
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
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class CmsColumnAdapter extends FocusableRecyclerAdapter {
    private RecyclerView recyclerView;
    /**
     * Rows requested per page; together with page it decides hasMore, e.g. a total of 45 stops
     * paging after page 3 because 45 <= 3 * 20.
     */
    private int pageSize = 20;
    public JsonRequest currentRequest;
    public String stationType;

    /**
     * Next page to request, starting at 1 and advanced only after a non-empty page arrives; page 1
     * alone triggers buffering start, the total report and error callbacks.
     */
    public int page = 1;
    /**
     * Set when release starts and cleared on every response path, so the load-more callback
     * reports no more pages while a request is outstanding.
     */
    public boolean loading;
    public boolean hasMore = true;
    public PlayerCallback loadListener;
    public final ArrayList<GetCMSContentResult.CMSColumn> columns = new ArrayList<>();
    public String stationId;

    public CmsColumnAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;

        // Paging hooks for the base adapter: loadMore fetches the next page through release, and
        // hasMore is false during a load or after the last page.
        loadMoreCallback = new LoadMoreCallback() {
            @Override
            public void loadMore() {
                release();
            }

            @Override
            public boolean hasMore() {
                return !loading && CmsColumnAdapter.this.hasMore;
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; in the shown code columns are only appended, so an id keeps
        // pointing at the same column.
        return position;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.radio_station_category_list_item, viewGroup, false);
        return new CmsColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CmsColumnViewHolder columnViewHolder = (CmsColumnViewHolder) holder;
        GetCMSContentResult.CMSColumn column = columns.get(position);
        columnViewHolder.nameText.setText(column.cmsColumnTitle);
        FrescoHelper.loadResized(columnViewHolder.posterImage,
                AppUtil.encodeMixed(column.cmsColumnPicUrl),
                DeviceUtils.getDimensionPx(R.dimen.fhd_481),
                DeviceUtils.getDimensionPx(R.dimen.fhd_325));
    }

    /**
     * Appends one page of columns. Position 0 marks the first page, which redraws everything and
     * scrolls back to the top. Later pages notify only the inserted range starting at the previous
     * count, e.g. an old count of 20 and 20 new rows inserts positions 20 to 39.
     */
    public final void addColumns(List<GetCMSContentResult.CMSColumn> columnList, int position) {
        int old = getItemCount();
        columns.addAll(columnList);
        if (position == 0) {
            notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            notifyItemRangeInserted(old, columnList.size());
        }
    }

    /**
     * loadListener must be set through setCallback first; every path below calls it without
     * a null check. Buffering start is signalled only for page 1.
     */
    @Override
    public void release() {
        if (page == 1) {
            loadListener.onBufferingStart();
        }
        loading = true;
        // The request carries the current page number. The callbacks read page when they run, and
        // it still matches because page advances only inside the success callback.
        currentRequest = new GetCMSContentRequest(stationId, stationType, page, pageSize, new DefaultResponseDelivery1<GetCMSContentResult>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object response, boolean cacheData) {
                loadListener.onBufferingEnd();
                if (page == 1) {
                    loadListener.onPlayError();
                }
                loading = false;
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<GetCMSContentResult> entity = (ResponseEntity<GetCMSContentResult>) response;
                if (entity.Result != null) {
                    // A missing columnPage or an empty list is treated as the end of content and
                    // reported through onPlayCompleted, not as an error.
                    List<GetCMSContentResult.CMSColumn> columnList = entity.Result.columnPage == null ? null : entity.Result.columnPage.list;
                    if (columnList != null && !columnList.isEmpty()) {
                        int total = entity.Result.columnPage.total;
                        if (page == 1) {
                            // Only the first page reports the server total to the listener.
                            loadListener.onBufferUpdate(total);
                            addColumns(columnList, 0);
                        } else {
                            addColumns(columnList, columns.size());
                        }
                        // Last page once the total fits within the pages fetched so far: a total
                        // of 40 on page 2 gives 40 <= 40, so hasMore turns false.
                        if (total <= page * pageSize) {
                            hasMore = false;
                        }
                        page++;
                    } else {
                        loadListener.onPlayCompleted();
                    }
                }
                // Buffering end and clearing loading run on every success outcome, including a
                // null Result, so a later load-more is not blocked.
                loadListener.onBufferingEnd();
                loading = false;
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                // Network errors are handled the same way as failed responses: buffering ends,
                // page 1 reports a play error, and loading is cleared so paging can retry.
                loadListener.onBufferingEnd();
                if (page == 1) {
                    loadListener.onPlayError();
                }
                loading = false;
            }
        })) {
            @Override
            public String getTag() {
                return "GetCMSContentRequest";
            }
        };
        loading = true;
        currentRequest.postRequest();
    }

    @Override
    public void stopPlayback() {
        // Only the request from the latest release is cancelled, because currentRequest is
        // overwritten on each call.
        if (currentRequest != null) {
            currentRequest.cancelRequest();
        }
    }

    @Override
    public void setCallback(PlayerCallback playerCallback) {
        loadListener = playerCallback;
    }

    public final class CmsColumnViewHolder extends FocusableRecyclerAdapter.FocusViewHolder {
        public CmsColumnViewHolder(View itemView) {
            super(itemView);
            // Focus highlighting comes from the base FocusViewHolder, keyed to the item_all view,
            // and the whole item view also takes focus and click events through this holder.
            super.bindFocusListener(itemView, R.id.item_all);
            posterImage = (SimpleDraweeView) itemView.findViewById(R.id.posterImg);
            nameText = (TextView) itemView.findViewById(R.id.nameTxt);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }
        SimpleDraweeView posterImage;
        TextView nameText;
    }
}
