/*
 * Lets an adapter take a position-selection listener and expose its load-more callback.
 */
package com.iflytek.aichang.tv.adapter.common;

public interface AdapterListenerHost {

    void setSelectionListener(PositionSelectionListener callback);

    LoadMoreCallback getLoadMoreCallback();
}
