package com.iflytek.aichang.tv.componet;

/**
 * Told how the loading of a PagedSongList goes: a page arrived, a page failed (the server's message, or null for a
 * network error), a page is being asked for (true for the first page).
 */
public interface ListLoadListener {
    void onLoaded(PagedSongList list);

    void onLoadFailed(String message);

    void onLoadingStarted(boolean isInLoading);
}
