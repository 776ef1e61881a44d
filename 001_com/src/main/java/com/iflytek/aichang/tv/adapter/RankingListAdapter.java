/*
 * Feeds a looping pager of ranking columns in which each page is a song list fragment whose songs
 * are fetched per column. getItem builds the fragment, posts a song request for the column, and
 * keys both the fragment and the request by column number. The request's callbacks look the
 * fragment up by that key, hand it the songs, then drop both keys. setList must supply the columns
 * before any page is built.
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
import com.iflytek.aichang.tv.widget.LoopAdapter;
import com.iflytek.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class RankingListAdapter extends LoopAdapter {

	List<ColumnEntity> columnEntityList;
	/**
	 * Requests start at index 1 and pass Integer.MAX_VALUE as the count.
	 */
	int startIndex = 1;
	int DOWN_SIZE = Integer.MAX_VALUE;
	/**
	 * Maps a column number to the fragment awaiting its songs; a later getItem for the same column
	 * replaces the entry.
	 */
	HashMap<String,SongListFragment_> fragmentHashMap = new HashMap<>();
	BaseActivity activity;
	public RankingListAdapter(FragmentManager fm,BaseActivity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		SongListFragment_ songlist = (SongListFragment_) SongListFragment_.builder().itemId(R.layout.song_list_item_rank)
				.build();
		// getItem always passes false for needRequestFocus; only other callers of requestSongList
		// can pass true.
		GetSongProgramListRequest songListRequest = requestSongList(columnEntityList.get(position).columnno,startIndex,DOWN_SIZE, false);
		songListRequest.postRequest();
		// The activity holds the request under the column number, and removeFragment later uses
		// that key to drop it.
		activity.addRequestWithKey(columnEntityList.get(position).columnno,songListRequest);
		fragmentHashMap.put(columnEntityList.get(position).columnno,songlist);
		return songlist;
	}

	/**
	 * Drops the fragment entry if one is present, and always removes the activity's request for
	 * the column.
	 */
	private void removeFragment(String extraColumnNo){
		SongListFragment_ fragment =  fragmentHashMap.get(extraColumnNo);
		if(fragment!=null){
			fragmentHashMap.remove(extraColumnNo);
		}
		activity.removeRequestByKey(extraColumnNo);

	}

	private SongListFragment_ getFragment(String extraColumnNo){
		return fragmentHashMap.get(extraColumnNo);
	}

	public GetSongProgramListRequest requestSongList(final String extraColumnNo,int start,int count, final boolean needRequestFocus) {
		GetSongProgramListRequest songListRequest = new GetSongProgramListRequest(extraColumnNo,start,count,
				new DefaultResponseDelivery1<>(
						new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
							@Override
							public void onResponseSuccess(ResponseEntity<SongProgramResult> response) {
								SongListFragment_ fragment = getFragment(extraColumnNo);
								// A response for a column whose fragment is gone or being removed
								// is ignored, and both keyed entries are left as they are.
								if(fragment==null||fragment.isRemoving())
									return;
								fragment.updateSongs(response.Result.songResourceEntities, needRequestFocus);
								// After delivery the column's keys are dropped, so getFragment
								// returns null for that column until getItem builds it again.
								removeFragment(extraColumnNo);
							}

							@Override
							public void onResponseFailed(ResponseEntity<SongProgramResult> response, boolean hasToasted) {
								// Failure and error both drop the keys without updating the
								// fragment; only failure shows a toast, and it passes hasToasted
								// on to ToastUtil.
								removeFragment(extraColumnNo);
								ToastUtil.toastFailedOnTV(hasToasted);
							}

							@Override
							public void onResponseError(VolleyError error) {
								removeFragment(extraColumnNo);
							}
						}));
		return  songListRequest;
	}

	@Override
	public int getRealCount() {
		// A null list counts as zero columns, so the pager is empty until setList is called.
		return columnEntityList == null ? 0 : columnEntityList.size();
	}

	public void setList(List<ColumnEntity> list) {
		this.columnEntityList = list;
	}

}
