/*
 * Drives a paged, focusable grid of H5 topic cards. release() posts a request for the current
 * page, using the player callback's current source URL. The response either replaces the list
 * (first page) or appends to it. Progress and end states are reported through the PlayerCallback
 * given to setCallback, which must be set before release() or loadMore() runs. The grid pulls
 * further pages through loadMore() and hasMore(); the shared page counter, total count and loading
 * flag limit this to one request at a time and stop paging once the total is reached. Clicking a
 * card opens the topic page in a web activity.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.iflytek.aichang.tv.app.WebActivity_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.H5ListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.H5ColumnRequest;
import com.iflytek.aichang.tv.model.H5SubjectVo;
import com.iflytek.aichang.tv.model.Page;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * H5 专题列表适配器
 */
public final class H5ListAdapter<T extends RecyclerView> extends FocusableRecyclerAdapter implements LoadMoreCallback {

    private T recyclerView;
    /**
     * 1-based number of the next page to request; it advances only after a non-empty page arrives.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Total item count reported by the first page; later pages do not update it.
     */
    private int totalCount;
    private boolean hasMore = true;
    /**
     * True while a request is in flight, so hasMore() returns false and no second page is
     * requested at the same time.
     */
    private boolean loading;
    /**
     * Base page address taken from the first page's response; clicks append the item id to it.
     */
    private String url;
    H5ColumnRequest columnRequest;

    private PlayerCallback musicController;


    final ArrayList<H5SubjectVo> items = new ArrayList<H5SubjectVo>();

    /**
     * An index of 0 replaces all items and resets the grid to the top; any other value appends at
     * the end, so the index only picks the mode. For appends the list must not be null, because
     * its size feeds the insert notification.
     */
    public void addItems(List<H5SubjectVo> list, int index) {
        final int lastItemCount = getItemCount();
        if (index == 0) {
            recyclerView.scrollToPosition(0);
            items.clear();
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }
        } else {
            items.addAll(list);
        }
        if (index == 0) {
            if (recyclerView instanceof GridRecyclerView) {
                ((GridRecyclerView) recyclerView).setLastTotalCount(getItemCount());
                ((GridRecyclerView) recyclerView).setCurrentPosition(0);
            }
            notifyDataSetChanged();
        } else {
            //如果是通过scroll加载数据的，那么刷新当前的坐标
            if (recyclerView instanceof GridRecyclerView) {
                ((GridRecyclerView) recyclerView).refreshScrollPosition();
            }
            // Only the new range is announced, so existing rows are not rebound: 20 existing items
            // plus 20 new ones inserts positions 20 to 39.
            notifyItemRangeInserted(lastItemCount, list.size());
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_h5_list, parent, false);
        return new H5ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        H5ViewHolder mvViewHolder = (H5ViewHolder) holder;
        H5SubjectVo item = items.get(position);
        if (StringUtils.isNotBlank(item.pic)) {
            // Spaces are escaped before the mixed-encoding step, and the image is decoded at the
            // card's fixed fhd_457 by fhd_237 size.
            String url = item.pic.replace(" ", "%20");
            FrescoHelper.loadResized(mvViewHolder.imageView, AppUtil.encodeMixed(url),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_457), DeviceUtils.getDimensionPx(R.dimen.fhd_237));
        } else {
            // Clearing the image matters because holders are recycled and would otherwise keep the
            // previous card's picture.
            mvViewHolder.imageView.setImageURI("");
        }
        mvViewHolder.descView.setText(item.desc);
        mvViewHolder.titleView.setText(item.name);
    }


    public final class H5ViewHolder extends FocusViewHolder {
        TextView titleView, descView;
        LinearLayout textContainer;
        SimpleDraweeView imageView;

        public H5ViewHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            textContainer = (LinearLayout) itemView.findViewById(R.id.ll_text);
        }

        @Override
        public void onFocusStateChanged(boolean focused) {
            if (focused) {
                titleView.setSelected(true);
                textContainer.setBackgroundResource(R.drawable.singer_item_text_bg);
            } else {
                titleView.setSelected(false);
                textContainer.setBackgroundResource(0);
            }
        }
    }

    public H5ListAdapter(Context context, T recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        loadMoreCallback = this;
        itemClickListener = new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                int id = items.get(position).id;

                EventReporter reporter = EventReporter.getInstance();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("product_id", String.valueOf(id));
                ReportAgent.onEvent(reporter.context, "event_open_h5_topic", params);

                // The link is the address from the first response plus ?id= and the item id; the
                // click is reported first, with the id as product_id.
                WebActivity_.intentBuilder(view.getContext()).url(url + "?id=" + id).startForResult(-1);

            }
        };
    }

    @Override
    public void release() {
        loading = true;
        if (page == 1) {
            // Buffering start, and on failure the completed or error signal, are sent only for the
            // first page, so loading further pages is silent toward the player callback.
            musicController.onBufferingStart();
        }
        columnRequest = new H5ColumnRequest(page, pageSize, musicController.getCurrentSource().url,
                new DefaultResponseDelivery1<H5ListResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<H5ListResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<H5ListResult> response, boolean httpError) {
                        if (page == 1) {
                            musicController.onBufferingEnd();
                            musicController.onPlayCompleted();
                        }
                        loading = false;
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<H5ListResult> response) {
                        // Buffering end is sent on every successful response, whichever page it
                        // is.
                        musicController.onBufferingEnd();
                        ResponseEntity<H5ListResult> entity = response;
                        if (entity.Result != null && entity.Result.page != null) {
                            Page<H5SubjectVo> subjectVoPage = entity.Result.page;
                            List<H5SubjectVo> autoCompleteList = entity.Result.page.getList();
                            // An empty page ends the list without advancing the page counter and
                            // leaves hasMore unchanged.
                            if (autoCompleteList == null || autoCompleteList.size() == 0) {
                                musicController.onPlayCompleted();
                            } else {
                                if (page == 1) {
                                    musicController.onBufferUpdate(subjectVoPage.getTotal());
                                    addItems(autoCompleteList, 0);
                                    totalCount = subjectVoPage.getTotal();
                                    url = entity.Result.url;
                                } else {
                                    addItems(autoCompleteList, items.size());
                                }

                                // Paging stops once the fetched pages cover the total. With 45
                                // items and a page size of 20, page 1 (20) and page 2 (40)
                                // continue, and page 3 (60 ≥ 45) sets hasMore to false.
                                if (totalCount <= page * pageSize) {
                                    hasMore = false;
                                }
                                page++;
                            }
                        }
                        loading = false;
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        if (page == 1) {
                            musicController.onBufferingEnd();
                            musicController.onPlayError();
                        }
                        loading = false;
                    }
                }));

        columnRequest.postRequest();
    }

    @Override
    public void stopPlayback() {
        if (columnRequest != null) {
            // The pending request is cancelled and the callback dropped, so setCallback is needed
            // again before the next release().
            columnRequest.cancelRequest();

        }
        musicController = null;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.musicController = callback;
    }


    @Override
    public void loadMore() {
        //继续拉下一页数据
        release();
    }

    @Override
    public boolean hasMore() {
        // Reports no more pages while a request is running, so repeated scroll triggers cannot
        // queue the same page twice.
        return !loading && hasMore;
    }

}
