/*
 * Singleton holding one paged song list per column, keyed by column number; resetSongListComponet
 * must run first, because the maps are null until then. The first load may show a disk-cached
 * first page at once and still request page 1; later loads append pages of 16. Each SongList
 * carries its own in-flight request and callback, so columns load independently, and page 1 of
 * each column is saved to disk for the next session.
 */
package com.iflytek.aichang.tv.componet;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.cache.SerializableDiskCache;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SongListComponet {
    /**
     * Prefix for the per-column disk cache key, followed by the column number.
     */
    private static final String CACHE = "columnNo_";
    /**
     * Page size for every request.
     */
    public static final int REQUEST_COUNT = 16;

    public static final String responeFailedMessage = "数据请求失败!";
    public static final String errorMessage = "网络错误!";

    /**
     * Column numbers in the order given to reset, giving index ↔ column lookups.
     */
    List<String> mColumnNoList;
    /**
     * Column number → its SongList; a duplicate column number keeps only the last SongList, so
     * getColumnCount can be smaller than the index list.
     */
    HashMap<String, SongList> mData;
    private SerializableDiskCache<SongResourceEntity> mCache;

    public static final SongListComponet sSongListComponet = new SongListComponet();

    private SongListComponet() {

    }

    public static SongListComponet getInstace() {
        return sSongListComponet;
    }

    /**
     * Rebuilds all state, dropping earlier lists, callbacks and request references, and returns
     * this for chaining.
     */
    public SongListComponet resetSongListComponet(List<ColumnEntity> list) {
        mColumnNoList = new ArrayList<String>();
        mData = new HashMap<String, SongListComponet.SongList>();

        for (ColumnEntity col : list) {
            mColumnNoList.add(col.columnno);
            mData.put(col.columnno, new SongList());
        }

        mCache = new SerializableDiskCache<SongResourceEntity>();

        return this;
    }

    public int getIndexByColumnNo(String colnum) {
        return mColumnNoList.indexOf(colnum);
    }

    /**
     * Runs only while the column is incomplete (total starts at -1, so a new list counts as
     * incomplete). An empty list first tries the disk cache and, on a hit with a callback set,
     * shows the cached page at once; a list that already has entries clears useFirstCache so a
     * fresh page 1 replaces them.
     */
    public void loadFirstColumnDetail(String columnNo) {
        SongList songList = mData.get(columnNo);

        if (songList != null && !songList.isLoadDone()) {
            if (!songList.hasLoad()) {
                ArrayList<SongResourceEntity> entities = new ArrayList<SongResourceEntity>();
                songList.useFirstCache = mCache.loadCache(CACHE + columnNo, entities);
                if (songList.useFirstCache && songList.mRequestCallBack != null) {
                    songList.setSongList(entities, 1);
                    songList.mRequestCallBack.onResponseSuccess(songList);
                }
            } else {
                songList.useFirstCache = false;
            }
            // getSongList drops this call when the last page received already started at 1.
            getSongList(columnNo, songList, 1, REQUEST_COUNT);
        }
    }

    public void loadNextColumnDetail(String columnNo) {
        SongList songList = mData.get(columnNo);
        if (songList != null && !songList.isLoadDone()) {
            // Continues after the last page received, e.g. endIdx 16 → start 17.
            getSongList(columnNo, songList, songList.endIdx + 1, REQUEST_COUNT);
        }
    }

    public void setCallBack(OnSongListRequestCallBack callBack, String columnNo) {
        SongList songList = mData.get(columnNo);
        if (songList != null) {
            songList.mRequestCallBack = callBack;
        }
    }

    public SongList getSongListByColumnNo(String columnno) {
        return mData.get(columnno);
    }

    public SongList getSongListByColumnIndex(int position) {
        return mData.get(getColumnNoByIndex(position));
    }

    public String getColumnNoByIndex(int position) {
        return mColumnNoList.get(position);
    }

    public int getColumnCount() {
        return mData.size();
    }

    private void getSongList(final String columnNo, final SongList songList, final int start, int count) {
        // Starts a request only when none is in flight for this column and the start differs from
        // the last page received, so repeated calls for the same page are ignored.
        if (songList.mColumnSongListRequest == null && songList.startIdx != start) {

            songList.mColumnSongListRequest = new GetSongProgramListRequest(columnNo, start, count,
                    new DefaultResponseDelivery1<SongProgramResult>(
                            new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
                                @Override
                                public void onResponseSuccess(ResponseEntity<SongProgramResult> response) {
                                    songList.mColumnSongListRequest = null;
                                    // A response whose Start equals the stored startIdx is ignored
                                    // entirely, including callbacks.
                                    if (response.Result != null && songList.startIdx != response.Result.Start) {
                                        songList.startIdx = response.Result.Start;
                                        // Inclusive end of the page, e.g. Start 17, Count 16 → 32.
                                        songList.endIdx = songList.startIdx + response.Result.Count - 1;
                                        songList.total = response.Result.Total;

                                        // An empty or missing total is reported as a failure with
                                        // the server message; for page 1 the stale disk cache is
                                        // also cleared.
                                        if (songList.total <= 0) {
                                            songList.message = response.Message;
                                            if (songList.mRequestCallBack != null) {
                                                songList.mRequestCallBack.onResponseFailure(response.Message);
                                            }
                                            if (1 == start) {
                                                mCache.clearCache(CACHE + columnNo);
                                            }
                                        } else {
                                            SongProgramResult result = response.Result;
                                            if (result != null) {
                                                // When page 1 was already shown from the cache, the
                                                // fresh page 1 is neither applied nor reported; it
                                                // only refreshes the cache below.
                                                if (!songList.useFirstCache || 1 != start) {
                                                    songList.setSongList(result.songResourceEntities, start);
                                                    if (songList.mRequestCallBack != null) {
                                                        songList.mRequestCallBack.onResponseSuccess(songList);
                                                    }
                                                }
                                                if (1 == start) {
                                                    mCache.saveCache(CACHE + columnNo, result.songResourceEntities);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onResponseFailed(ResponseEntity<SongProgramResult> response,
                                                             boolean isToasted) {
                                    songList.mColumnSongListRequest = null;
                                    songList.message = response.Message;
                                    if (songList.mRequestCallBack != null) {
                                        // Failures pass null; the server message is available
                                        // through getMessage.
                                        songList.mRequestCallBack.onResponseFailure(null);
                                    }
                                }

                                @Override
                                public void onResponseError(VolleyError error) {
                                    songList.mColumnSongListRequest = null;
                                    songList.message = "";
                                    if (songList.mRequestCallBack != null) {
                                        songList.mRequestCallBack.onResponseFailure(null);
                                    }
                                }
                            }, false));
            if (songList.mRequestCallBack != null) {
                // The flag is true only for page 1 with no cached page shown and an empty list.
                songList.mRequestCallBack.onStartRequest((1 == start && !songList.useFirstCache && songList.songEntities
                        .isEmpty()));
            }
            songList.mColumnSongListRequest.postRequest();
        }
    }

    public static class SongList implements Serializable {
        public GetSongProgramListRequest mColumnSongListRequest;
        public OnSongListRequestCallBack mRequestCallBack;
        public boolean useFirstCache;
        final ArrayList<SongResourceEntity> songEntities = new ArrayList<SongResourceEntity>();

        public String message;
        /**
         * startIdx and endIdx are the 1-based bounds of the latest page received; total stays -1
         * until a response arrives.
         */
        public int startIdx = 0;
        public int endIdx = 0;
        public int total = -1;
        public int selected = 0;

        public boolean isLoadDone() {
            return songEntities.size() == total;
        }

        public boolean hasLoad() {
            return songEntities.size() > 0;
        }

        public boolean needLoadMore(int position) {
            // Asks for more once the position comes within 8 of the end, e.g. 16 loaded: position
            // 9 → 17 > 16 true, position 8 → false.
            return !isLoadDone() && position + 8 > songEntities.size();
        }

        public ArrayList<SongResourceEntity> getSongEntities() {
            return songEntities;
        }

        public String getMessage() {
            return message;
        }

        public void setSongList(List<SongResourceEntity> entities, int start) {
            // Page 1 replaces the contents; any other start appends.
            if (1 == start) {
                songEntities.clear();
            }
            songEntities.addAll(entities);
        }
    }

    public interface OnSongListRequestCallBack {
        void onStartRequest(boolean isFirst);

        void onResponseSuccess(SongList list);

        void onResponseFailure(String message);
    }
}
