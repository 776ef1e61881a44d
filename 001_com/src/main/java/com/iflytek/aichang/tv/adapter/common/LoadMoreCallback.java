/*
 * Lets a list request its next page and check whether one remains; the adapters check hasMore
 * before calling loadMore.
 */
package com.iflytek.aichang.tv.adapter.common;

public interface LoadMoreCallback {
    void loadMore();

    boolean hasMore();
}
