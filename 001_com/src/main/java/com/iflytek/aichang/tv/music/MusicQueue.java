/*
 * Keeps a song list plus a list of its non-VIP songs, and maps a position in one song list to the
 * position of the same song object in another.
 */
package com.iflytek.aichang.tv.music;

import com.iflytek.aichang.tv.model.MusicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音乐队列
 */
public final class MusicQueue {

    public List<MusicBean> sourceList;
    public List<MusicBean> currentList;
    public List<MusicBean> nonVipList; // non-vip song list

    Random random = new Random();

    public MusicQueue(List<MusicBean> sourceList) {
        this.sourceList = sourceList;
        // The current list starts as the same list object as the source list, not a copy.
        this.currentList = sourceList;
        this.nonVipList = new ArrayList<MusicBean>();
        for (MusicBean music : this.sourceList) {
            if (!music.isVip()) {
                this.nonVipList.add(music);
            }
        }
    }

    /*
     * 根据index，从arr中找到song的当前index，在target中同样的song的index
     */
    static int findIndexInList(List<MusicBean> arr, List<MusicBean> target, int index) {
        // Negative indexes pass through unchanged; null lists, an out-of-range index or an empty
        // target give 0.
        if (index < 0) {
            return index;
        }
        if (arr == null || arr.size() <= index || target == null || target.size() == 0) {
            return 0;
        }
        if (arr == target) {
            return index;
        }
        if (index >= arr.size()) {
            return 0;
        }

        MusicBean currentSong = arr.get(index);

        int ret = 0;
        for (int i = 0; i < target.size(); i++) {
            // Songs are matched by object identity, not equals, and a song not in the target gives
            // 0; e.g. arr [A,B], target [B,A], index 0 gives 1.
            if (target.get(i) == currentSong) {
                ret = i;
                break;
            }
        }

        return ret;
    }
}
