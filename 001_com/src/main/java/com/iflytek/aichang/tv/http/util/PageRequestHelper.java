/*
 * Loads RingtoneVideoCatEntity lists page by page. A subclass supplies doDataLoading, which must
 * fetch the given page and report through the shared delivery object, and the helper turns each
 * outcome into calls on the registered PageRequestCallback. Page numbers start at 1 and advance
 * only when loadData starts a request; isLoading blocks overlapping loads, and hasMore stops
 * paging once an empty or short page arrives. Failures move the page counter back so the same page
 * is retried. Call reset before reloading from the first page.
 */
package com.iflytek.aichang.tv.http.util;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.RingtoneVideoCatEntity;

import java.util.List;

public abstract class PageRequestHelper {
    private static final int PAGE_SIZE = 20;
    private PageRequestCallback pageRequestCallback;
    private boolean isLoading;
    /**
     * Starts true so the first loadData runs without a prior reset.
     */
    private boolean hasMore = true;
    private int currentPage, totalNum;


    public void setPageRequestCallback(PageRequestCallback pageRequestCallback) {
        this.pageRequestCallback = pageRequestCallback;
    }

    public void reset() {
        isLoading = false;
        hasMore = true;
        currentPage = 0;
        totalNum = -1;
    }

    public boolean canLoad() {
        return hasMore && !isLoading;
    }

    /**
     * True while the current request is for page 1, or no page has been requested yet, so its
     * results replace the list instead of extending it.
     */
    public boolean isRefresh() {
        return currentPage <= 1;
    }

    public void loadData() {
        if (hasMore && !isLoading) {
            // The page is advanced before the request so doDataLoading receives the page being
            // fetched; the failure handlers undo this step.
            ++currentPage;
            isLoading = true;

            if (pageRequestCallback != null) {
                pageRequestCallback.onLoadingStart();
            }
            doDataLoading(currentPage, PAGE_SIZE, resultDefaultResponseDelivery1);
        }
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    public abstract void doDataLoading(int page, int pageSize, DefaultResponseDelivery1<List<RingtoneVideoCatEntity>> defaultResponseDelivery1);

    private DefaultResponseDelivery1<List<RingtoneVideoCatEntity>> resultDefaultResponseDelivery1 = new DefaultResponseDelivery1<>(
            new DefaultResponseDelivery1.ResponseListener<ResponseEntity<List<RingtoneVideoCatEntity>>>() {

                @Override
                public void onResponseSuccess(ResponseEntity<List<RingtoneVideoCatEntity>> response) {
                    isLoading = false;
                    // Without a callback, success only clears isLoading and leaves hasMore
                    // unchanged.
                    if (pageRequestCallback != null) {
                        List<RingtoneVideoCatEntity> list = response.Result;
                        // A null or empty page ends the data; on the first page it is reported
                        // as an error.
                        if(list == null || list.size() == 0){
                            hasMore = false;
                            if (isRefresh()) {
                                pageRequestCallback.onError();
                            } else {
                                pageRequestCallback.onNoMoreData();
                            }
                            return;
                        }
                        // The first page replaces the list, later ones add to it; a short page is the last.
                        if (isRefresh()) {
                            pageRequestCallback.onRefresh(list);
                        } else {
                            pageRequestCallback.onLoadMore(list);
                        }
                        // With a page size of 20, a page of 13 items is delivered first and then
                        // ends paging.
                        if (list.size() < getPageSize()) {
                            hasMore = false;
                            pageRequestCallback.onNoMoreData();
                        }
                    }
                }

                @Override
                public void onResponseFailed(ResponseEntity<List<RingtoneVideoCatEntity>> entity, boolean isCache) {
                    isLoading = false;
                    // Moves back one page but not below 0; for example a failed page 3 leaves
                    // currentPage at 2, so the next loadData asks for page 3 again.
                    currentPage = Math.max(--currentPage, 0);
                    if (pageRequestCallback != null) {
                        pageRequestCallback.onError();
                    }

                }

                @Override
                public void onResponseError(VolleyError volleyError) {
                    isLoading = false;
                    currentPage = Math.max(--currentPage, 0);
                    if (pageRequestCallback != null) {
                        pageRequestCallback.onError();
                    }

                }
            }
    );


    public interface PageRequestCallback {

        public void onLoadingStart();

        public void onRefresh(List<RingtoneVideoCatEntity> list);

        public void onLoadMore(List<RingtoneVideoCatEntity> list);

        public void onNoMoreData();

        public void onError();
    }
}
