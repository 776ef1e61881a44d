/*
 * Keeps an in-memory play history sorted newest first and capped at MAX_SIZE entries. Each change
 * is mirrored to SongEntityManager on a single background thread, so storage writes run in the
 * order they were queued.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.storage.SongEntityManager;
import com.iflytek.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayHistoryComponet {
	private List<SongEntity> hisList = new ArrayList<SongEntity>();
	public static final int MAX_SIZE = 30;
	public static final int MAX_TOP_SIZE = 3;
	private SongEntityManager manager = SongEntityManager.getInstance();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	protected PlayHistoryComponet() {
		
	}
	
	/**
	 * Stamps the play time, moves the entry to the list, and sorts it to the front. Storage is
	 * then updated in one of three ways, depending on how far the list is over the cap.
	 */
	protected boolean addToHistory(final SongEntity entity) {
		if (entity == null) {
			return false;
		}
		Logger.log().d("History add :"+entity.resourcename);
		entity.playTime = System.currentTimeMillis();
		// Relies on SongEntity equality, so a replayed song is moved rather than duplicated.
		if (hisList.contains(entity)) {
			hisList.remove(entity);
		}
		hisList.add(entity);
		Collections.sort(hisList, new PlayTimeSort());
		// Within the cap, only the new entry needs saving.
		if (hisList.size() <= MAX_SIZE) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					manager.save(entity);
				}
			});
		} else if (hisList.size() == MAX_SIZE+1){
			final SongEntity removeEntity = hisList.remove(MAX_SIZE);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					manager.remove(removeEntity);
				}
			});
			executor.execute(new Runnable() {
				@Override
				public void run() {
					manager.save(entity);
				}
			});
		} else {
			// More than one over the cap, for example after loadData filled the list, so memory is
			// trimmed and storage is rewritten in full. removeAll is queued before saveAll on the
			// same thread.
			for (int i = hisList.size()-1; i >=MAX_SIZE; i--) {
				hisList.remove(i);
			}
			// A snapshot, so the background save does not see later changes to hisList.
			final List<SongEntity> saveList = new ArrayList<SongEntity>(hisList);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					manager.removeAll();
				}
			});
			executor.execute(new Runnable() {
				@Override
				public void run() {
					manager.saveAll(saveList);
				}
			});
		}
		return true;
	}
	
	/**
	 * Appends without sorting or removing duplicates, so calling this twice doubles the list.
	 */
	public void loadData() {
		hisList.addAll(manager.readAll());
	}
	
	protected void clearData() {
		hisList.clear();
	}
	public List<SongEntity> getPlayList() {
		return hisList;
	}
	
	/**
	 * Looks only at the three newest entries and returns their distinct singer names, so repeated
	 * singers give fewer than three.
	 */
	public List<String> getPlayListTop3() {
		List<String> top3 = new ArrayList<String>();
		int size = Math.min(hisList.size(), MAX_TOP_SIZE);
		for (int i = 0; i < size; i++) {
			if (!top3.contains(hisList.get(i).singername)) {
				top3.add(hisList.get(i).singername);
			}
		}
		return top3;
	}
	
	class PlayTimeSort implements Comparator<SongEntity> {

		@Override
		public int compare(SongEntity lhs, SongEntity rhs) {
			
			// Comparing rhs before lhs sorts in descending play time, newest first.
			return Long.compare(rhs.playTime, lhs.playTime);
		}
		
	}
}
