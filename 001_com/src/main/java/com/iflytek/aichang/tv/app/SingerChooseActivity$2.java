package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;

/**
 * Load-more hook for the search grid. It continues the current keyword from the next singer index.
 */
class SingerChooseActivity$2 implements LoadMoreCallback {
    final SingerChooseActivity activity;

    SingerChooseActivity$2(SingerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadMore() {
        activity.loadSingers(activity.searchKeyword, activity.pageNumber);
    }

    @Override
    public final boolean hasMore() {
        // Reports no more rows while a page is loading or after the last page.
        return !activity.searchInProgress && !activity.reachedEnd;
    }
}
