/*
 * Loads recommended products page by page into a TV grid and opens a product detail screen on
 * click. release() posts a RecommendProductRequest with an offset computed from page and pageSize,
 * plus the callback's current source URL. On success the results are appended through addItems and
 * page advances. When the view is a CellRecyclerView, the constructor sizes its cells and installs
 * click and focus listeners. The focus listener fetches the next page, gated by hasMore().
 * setCallback must run before any fetch.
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
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.tv.app.SingShopDetailActivity_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.RecommendProductResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.RecommendProductRequest;
import com.iflytek.aichang.tv.model.RecommendProduct;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RecommendProductAdapter2<T extends RecyclerView> extends FocusableRecyclerAdapter implements LoadMoreCallback {
    /**
     * One-based page counter; advanced only after a non-empty page, and used both for the request
     * offset and the stop check.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Cleared once total <= page * pageSize, e.g. total 30 stops after page 2 because 30 <= 40.
     */
    private boolean hasMore = true;
    /**
     * True while a request is outstanding; every response callback clears it, and hasMore()
     * reports false meanwhile.
     */
    private boolean loading;
    private int total;
    RecommendProductRequest request;
    /**
     * Backing list indexed by adapter and cell positions for binding, clicks and the focus
     * threshold.
     */
    final ArrayList<RecommendProduct> products = new ArrayList<>();
    private T recyclerView;
    private PlayerCallback playerController;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sing_shop, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductHolder mHolder = (ProductHolder) holder;
        RecommendProduct item = products.get(position);
        // A blank poster clears the image so a recycled holder does not show an earlier product's
        // poster; otherwise spaces are escaped and the image is decoded at the cell size.
        if (StringUtils2.isNotBlank(item.poster)) {
            FrescoHelper.loadResized(mHolder.pic,
                    AppUtil.encodeMixed(item.poster.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_540),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_303));
        } else {
            mHolder.pic.setImageURI("");
        }

        mHolder.name.setText(item.name);
    }

    public final class ProductHolder extends FocusViewHolder {
        TextView name;
        SimpleDraweeView pic;

        public ProductHolder(View itemView) {
            super(itemView);
            super.bindFocusListener(itemView, R.id.rl_item);
            name = itemView.findViewById(R.id.tv_name);
            pic = itemView.findViewById(R.id.iv_img);
        }

        @Override
        public void onFocusStateChanged(boolean hasFocus) {
            // When focused, the name gets the highlighted background and the picture gets rounded
            // top corners only. When unfocused, all four corners are rounded and the default
            // placeholder is used.
            if (hasFocus) {
                name.setSelected(true);
                name.setBackgroundResource(R.drawable.singer_item_text_bg);
                FrescoHelper.setCornerRadiiWithPlaceholder(pic,
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        0.0F,
                        0.0F,
                        R.drawable.top_round_pt);
            } else {
                name.setSelected(false);
                name.setBackgroundResource(0);
                FrescoHelper.setCornerRadiiWithPlaceholder(pic,
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_8),
                        R.drawable.home_page_holder);
            }
        }
    }

    public RecommendProductAdapter2(Context context, T recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        // Only a CellRecyclerView receives cell sizes and listeners; this constructor installs no
        // click or focus handling for other view types.
        if (recyclerView instanceof CellRecyclerView) {
            CellRecyclerView cellRecyclerView = ((CellRecyclerView) recyclerView);
            cellRecyclerView.setItemHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_414));
            cellRecyclerView.setItemWidth(DeviceUtils.getDimensionPx(R.dimen.fhd_582));
            cellRecyclerView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click looks up the product at the cell position, reports its name under
                    // "shoplist", then opens the detail screen with the product itself.
                    RecommendProduct mItem = products.get(position);
                    EventReporter reporter = EventReporter.get();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("product_name", mItem.name);
                    ReportAgent.onEventWithParams(reporter.context, "shoplist", params);
                    SingShopDetailActivity_.createIntentBuilder(context)
                            .product(mItem)
                            .startForResult(-1);
                }
            });
            cellRecyclerView.setItemFocusListener(new CellRecyclerView.ItemFocusListener() {
                @Override
                public void onItemFocus(int position) {
                    // Fetch the next page once focus passes three quarters of the loaded items.
                    if (products != null && ((position + 1) > (products.size() * 0.75)) && hasMore()) {
                        // With 20 products loaded, focusing position 15 gives 16 > 15, so the next
                        // page is requested. hasMore() prevents a second request while one is
                        // still loading.
                        release();
                    }
                }
            });
        }

    }

    /**
     * Position 0 replaces the list, scrolls to the top, resets GridRecyclerView counters and
     * refreshes all. Any other position appends and notifies only the new range starting at the
     * old count.
     */
    public void addItems(List<RecommendProduct> albums, int position) {
        // Captured before the list changes, so the inserted range starts at the old end.
        int beforeCount = getItemCount();
        if (position == 0) {
            recyclerView.scrollToPosition(0);
            products.clear();
            if (albums != null && !albums.isEmpty()) {
                products.addAll(albums);
            }
        } else {
            products.addAll(albums);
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
        return products == null ? 0 : products.size();
    }

    @Override
    public void release() {
        // Only the first page starts buffering on the callback.
        loading = true;
        if (page == 1) playerController.onBufferingStart();
        // The request takes a zero-based offset and a count as strings; page 3 with pageSize 20
        // sends offset "40" and count "20".
        request = new RecommendProductRequest("" + (page - 1) * pageSize
                , "" + pageSize, playerController.getCurrentSource().url
                , new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object data) {
                ResponseEntity entity = (ResponseEntity) data;
                // Buffering end is signalled before parsing on every successful response.
                playerController.onBufferingEnd();
                if (entity.Result != null) {
                    List<RecommendProduct> list = ((RecommendProductResult) entity.Result).list;
                    // An empty list leaves page unchanged and signals onPlayCompleted; a non-empty
                    // first page reports the total and replaces the list.
                    if (list != null && list.size() != 0) {
                        if (page == 1) {
                            playerController.onBufferUpdate(((RecommendProductResult) entity.Result).total);
                            addItems(list, 0);
                            total = ((RecommendProductResult) entity.Result).total;
                        } else {
                            addItems(list, products.size());
                        }

                        // Example: total 30 with pageSize 20 keeps hasMore after page 1 (30 <= 20
                        // is false) and clears it after page 2.
                        if ((total <= page * pageSize)) {
                            hasMore = false;
                        }
                        page++;
                    } else {
                        playerController.onPlayCompleted();
                    }

                }

                loading = false;
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                // A transport error on the first page ends buffering and reports a play error; on
                // later pages it only clears loading, so the same page can be retried.
                if (page == 1) {
                    playerController.onBufferingEnd();
                    playerController.onPlayError();
                }
                loading = false;
            }

            @Override
            public void onResponseFailed(Object data, boolean responseSuccess) {
                // A failed first page ends buffering and reports onPlayCompleted, whereas
                // onResponseError reports onPlayError.
                if (page == 1) {
                    playerController.onBufferingEnd();
                    playerController.onPlayCompleted();
                }
                loading = false;
            }
        }));
        request.postRequest();


    }

    @Override
    public void stopPlayback() {
        // Cancels any pending request and drops the callback, so release() needs a new setCallback
        // first.
        if (request != null) {
            request.cancelRequest();
        }
        playerController = null;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        playerController = callback;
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
