/*
 * Splits the play queue from PlayListComponent into pages of PAGE_COUNT songs, each shown by a
 * PlayListFragment built from that page's slice of songs and ids. notifyChanged must run to load
 * the data and compute the page count; until then getCount returns 0. The latest fragment for each
 * page is kept so callers can reach it through getFragment.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.aichang.tv.app.fragment.PlayListFragment;
import com.iflytek.aichang.tv.componet.PlayListComponent;
import com.iflytek.aichang.tv.model.SongEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayListPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<SongEntity> songResourceEntity;
	private ArrayList<Integer> ids;
	private List<PlayListFragment> fragmentList = new ArrayList<>();

	public final static int PAGE_COUNT = 8;
	private int count;

	public PlayListPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		songResourceEntity = new ArrayList<SongEntity>();
		ids = new ArrayList<>();
	}

	public void notifyChanged() {
		songResourceEntity.clear();
		ids.clear();
		PlayListComponent.getInstance().collectAllEntities(songResourceEntity, ids);
		// The count rounds up so a partial last page still counts: 17 songs give ceil(17/8) = 3
		// pages, and 0 songs give 0.
		count = (int) Math.ceil(songResourceEntity.size() * 1.0 / PAGE_COUNT);
		notifyDataSetChanged();
	}

	public int getTotalCount() {
		return songResourceEntity.size();
	}

	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and recreate every page on
		// notifyDataSetChanged, so the pages reflect the reloaded lists.
		return POSITION_NONE;
	} 

	@Override
	public Fragment getItem(int position) {
		// For page 2 of 17 songs, start is 16 and end is 24, clamped to 17, so the page holds one
		// song.
		int start = position * PAGE_COUNT;
		int end = (position + 1) * PAGE_COUNT;
		
		if (end > songResourceEntity.size()) {
			end = songResourceEntity.size();
		}
		PlayListFragment newFragment = PlayListFragment.newInstance(songResourceEntity.subList(start, end),
                ids.subList(start, end), position);
		// Keeps the latest fragment created for each page. It pads with null when the list is
		// shorter than position + 1, then stores the entry at position.
		while (fragmentList.size() < position + 1) {
			fragmentList.add(null);
		}
		fragmentList.set(position, newFragment);
		
		return newFragment;
	}
	
	/**
	 * Returns null for a padded slot and throws IndexOutOfBoundsException for a page that getItem
	 * has never built.
	 */
	public PlayListFragment getFragment(int position) {
		return fragmentList.get(position);
	}
}
