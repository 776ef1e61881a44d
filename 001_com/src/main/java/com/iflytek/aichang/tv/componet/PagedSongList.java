package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A song list loaded page by page from the server: the songs so far in list order, the 1-based start and last
 * index of the last page, the list's total, the request in flight and the last error message. The screen that
 * loads it fills these in as pages arrive.
 */
public class PagedSongList {
    public final List<SongEntity> songs = new ArrayList<>();
    public ListLoadListener listener;
    public JsonRequest request;
    public String errorMessage;
    public int start;
    public int lastIndex;
    public int total;

    /** True once a page came and every song of the list has been loaded. */
    public boolean isAllLoaded() {
        return start > 0 && lastIndex >= total;
    }

    /** Puts a page's songs at their places in the list, from the 1-based position start on. */
    public void appendSongs(List<SongResourceEntity> page, int start) {
        if (page == null) {
            return;
        }
        for (int i = 0; i < page.size(); i++) {
            SongEntity song = new SongEntity(page.get(i));
            int at = start - 1 + i;
            if (at < songs.size()) {
                songs.set(at, song);
            } else {
                songs.add(song);
            }
        }
    }
}
