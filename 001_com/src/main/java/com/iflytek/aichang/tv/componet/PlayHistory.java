/*
 * Keeps an in-memory play history, sorted newest first and capped at 30 songs, and mirrors it into
 * SongEntityManager. addHistory stamps the song with the current time, moves it to the end and
 * re-sorts the list with PlayTimeComparator. It then queues the store writes on a single-thread
 * executor, so the writes run in the order they were queued.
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

public final class PlayHistory {

    protected PlayHistory() {}

    public List<SongEntity> history = new ArrayList<>();
    public SongEntityManager songManager = SongEntityManager.getInstance();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 添加播放记录
     *
     */
    protected final boolean addHistory(SongEntity songToAdd) {
        // A null song changes nothing and returns false. Any other song returns true, whether it
        // was new or already listed; contains decides this by SongEntity.equals.
        boolean changed = false;
        if (songToAdd == null) {
        }
        else {
            Logger.getInstance().info("History add :" + songToAdd.resourcename);
            songToAdd.playTime = System.currentTimeMillis();
            if (history.contains(songToAdd)) {
                history.remove(songToAdd);
                changed = true;
            }else {
                changed = true;
            }
            history.add(songToAdd);
            Collections.sort(history, new PlayTimeComparator());
            // 保存播放记录
            if (history.size() <= 30) {
                final SongEntity song = songToAdd;
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        songManager.save(song);
                    }
                });
            } else if (history.size() == 31) {
                final SongEntity entity = history.remove(30);
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        songManager.remove(entity);
                    }
                });
                final SongEntity song = songToAdd;
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        songManager.save(song);
                    }
                });
            } else {
                for (int i = history.size() - 1; i >= 30; --i) {
                    history.remove(i);
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        songManager.removeAll();
                    }
                });
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        songManager.saveAll(history);
                    }
                });
            }
        }
        return changed;
    }

    /**
     * 播放时间比较器
     *
     */
    final class PlayTimeComparator implements Comparator<SongEntity> {
        @Override
        public int compare(SongEntity lhs, SongEntity rhs) {
            // 按播放时间倒序；直接相减后转 int 会溢出
            if (rhs.playTime > lhs.playTime) {
                return 1;
            }
            return rhs.playTime == lhs.playTime ? 0 : -1;
        }
    }

}
