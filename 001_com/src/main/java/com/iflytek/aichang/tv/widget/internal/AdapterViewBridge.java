/*
 * Declares accessors for an adapter-backed view's selection, item-count, data-changed and sync
 * state, plus hooks that react to changed data, focus and sync.
 */
package com.iflytek.aichang.tv.widget.internal;

public interface AdapterViewBridge {
    int getSelectedPosition() ;

    void setSelectedPosition(int position);

    long getSelectedRowId() ;

    void setSelectedRowId(long rowId) ;

    void setItemCount(int count);

    void setOldItemCount(int count);

    int getOldItemCount();

    boolean getDataChanged();

    void setDataChanged(boolean changed);

    void setNeedSync(boolean needSync);

    boolean getNeedSync();

    void setNextSelectedPosition(int position) ;

    void setNextSelectedRowId(long rowId);

    void handleDataChanged();

    void checkFocus() ;

    void rememberSyncState() ;
}
