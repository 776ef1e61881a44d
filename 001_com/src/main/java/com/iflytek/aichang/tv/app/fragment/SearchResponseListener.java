/*
 * Handles SearchSongRequest replies for an AudioListFragment, clearing its searching flag on every
 * outcome and moving its paging state forward. Failures and errors show the network-error state. A
 * first page replaces the list or shows the empty tip, and later pages are appended.
 */
package com.iflytek.aichang.tv.app.fragment;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.Page;

class SearchResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final AudioListFragment fragment;

    SearchResponseListener(AudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseFailed(Object response, boolean isFromCache) {
        fragment.showNetworkError();
        fragment.searching = false;
    }

    @Override
    public void onResponseSuccess(Object response) {
        ResponseEntity entity = (ResponseEntity) response;
        fragment.searching = false;
        if(fragment.pageIndex == 1) {
            Page page = (Page) entity.Result;
            // A first page with no total or no songs shows the empty tip and leaves pageIndex at
            // 1.
            if(page == null || page.getTotal() == 0 || page.getList() == null || page.getList().size() == 0) {
                fragment.showEmpty();
            }else {
                fragment.totalCount = page.getTotal();
                // Example with pageSize 20 and total 45: after page 1, 20 < 45 so hasMore stays
                // true; after page 2, 40 < 45; after page 3, 60 >= 45 ends loading.
                fragment.hasMore = fragment.pageIndex * fragment.pageSize < fragment.totalCount;
                ++fragment.pageIndex;
                fragment.replaceResults(page.getList());
            }
        }else if(entity.Result != null) {
            fragment.hasMore = fragment.pageIndex * fragment.pageSize < fragment.totalCount;
            ++fragment.pageIndex;
            // A later page with no result leaves pageIndex and hasMore, so load-more asks for it again.
            fragment.showResults(((Page) entity.Result).getList());
        }
    }

    @Override
    public void onResponseError(VolleyError error) {
        fragment.showNetworkError();
        fragment.searching = false;
    }

}
