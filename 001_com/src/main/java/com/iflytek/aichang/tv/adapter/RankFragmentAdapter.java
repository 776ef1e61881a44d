/*
 * Feeds a cyclic fragment pager with one song-list fragment per ranking column. Each getItem
 * builds a fresh fragment and posts a request for that column's songs. It registers the request
 * with the activity and stores the fragment in fragmentsByColumn, both keyed by columnno. On
 * success the songs are pushed into the stored fragment and both entries are dropped. Errors and
 * failed responses drop them too, and a failed response also shows a toast. columns must be set
 * before the pager asks for items.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.widget.CyclicFragmentPagerAdapter;
import com.iflytek.utils.common.ToastUtils;

import java.util.HashMap;
import java.util.List;

public final class RankFragmentAdapter extends CyclicFragmentPagerAdapter {
    int pageNo = 1;
    /**
     * Page 1 with a page size of Integer.MAX_VALUE asks for the whole ranking in one request.
     */
    int pageSize = Integer.MAX_VALUE;

    public List<ColumnEntity> columns;
    BaseActivity activity;

    /**
     * Fragments whose song request is pending, keyed by columnno; a later getItem for the same
     * column replaces the entry.
     */
    HashMap<String, SongListFragment_> fragmentsByColumn = new HashMap<>();

    public RankFragmentAdapter(FragmentManager fragmentManager, BaseActivity activity) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getRealCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Fragment getItem(int position) {
        final SongListFragment_ fragment = (SongListFragment_) SongListFragment_
                .ensureAdapter()
                .itemLayoutId(R.layout.song_list_item_rank)
                .build();

        // columnno is held in a final local so every callback looks up this column's entries.
        final String columnno = columns.get(position).columnno;
        GetSongProgramListRequest request = new GetSongProgramListRequest(columnno, pageNo, pageSize, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object response, boolean cacheData) {
                SongListFragment_ old = fragmentsByColumn.get(columnno);
                if (old != null) {
                    fragmentsByColumn.remove(columnno);
                }
                activity.removeRequestByKey(columnno);
                ToastUtils.showOnFailure(cacheData);
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<SongProgramResult> responseEntity = (ResponseEntity<SongProgramResult>) response;
                SongListFragment_ artistSongsFragment = fragmentsByColumn.get(columnno);
                // Only a fragment still in the map and not being removed receives the songs.
                if (artistSongsFragment != null && !artistSongsFragment.isRemoving()) {
                    artistSongsFragment.updateSongs(responseEntity.Result.songResourceEntities, false);
                    SongListFragment_ old = fragmentsByColumn.get(columnno);
                    if (old != null) {
                        fragmentsByColumn.remove(columnno);
                    }
                    activity.removeRequestByKey(columnno);
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                SongListFragment_ old = fragmentsByColumn.get(columnno);
                if (old != null) {
                    fragmentsByColumn.remove(columnno);
                }
                activity.removeRequestByKey(columnno);
            }
        }));

        // The request is registered with the activity under columnno, the same key the callbacks
        // use to remove it.
        request.postRequest();
        activity.addRequestWithKey(columns.get(position).columnno, request);
        fragmentsByColumn.put(columns.get(position).columnno, fragment);
        return fragment;

    }
}
