/*
 * Keeps an ordered play queue: map holds each song under a generated resId, and resIds holds the
 * play order of those ids. Callers add songs with addItem, then reorder, look up or remove them by
 * resId. Both collections must change together, which removeItem and clear do.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaySong {

    /**
     * Static, so resIds keep rising across every PlaySong instance; addItem increments it before
     * use, so the first id is 1.
     */
    public static int RES_ID = 0;

    /**
     * 使用resID做key来保证队列的唯一性，否则如果可以唱相同的歌曲，则队列中加入一首相同但不在副唱区的歌曲后，就会出现切歌顺序异常的bug
     */
    @Expose
    private final Map<Integer, SongEntity> map = new HashMap<>();
    @Expose
    private final List<Integer> resIds = new ArrayList<>();

    public int addItem(boolean makeTop, SongEntity item) {
        if (item != null){
            System.out.println("resName" + item.resourcename +  "--resno" + item.resourceno);
        }
        System.out.println("item:" + item);
        RES_ID++;
        map.put(RES_ID, item);
        // makeTop puts the new id at the head of the queue and otherwise at the tail; the same
        // song may be added twice under two ids.
        if(makeTop){
            resIds.add(0, RES_ID);
        }else{
            resIds.add(RES_ID);
        }
        return RES_ID;
    }

    /**
     * 把resId移到next原来的位置；next小于0且不在队列中时移到队首
     */
    public void moveResId(Integer resId, Integer next) {
        int position = 0;
        boolean hasNext = containerResId(next);
        if (hasNext) {
            //在原来在当前歌曲前或后
            if (indexOf(resId) <= indexOf(next)) {
                position = 1;
            }
            // The Integer argument picks List.remove(Object), so it removes the value rather than
            // an index. Example: with order [10,11,12,13], moveResId(10, 12) sets position to 1;
            // after the removal 12 sits at index 1, so 10 is inserted at 2, giving [11,12,10,13].
            // moveResId(13, 11) instead gives [10,13,11,12].
            resIds.remove(resId);
            position += indexOf(next);
        } else {
            if (next >= 0) {
                return;
            }
            resIds.remove(resId);
        }
        if (position >= resIds.size()) {
            resIds.add(resId);
        } else {
            resIds.add(position, resId);
        }
    }

    public SongEntity removeItem(Integer resId) {
        resIds.remove(resId);
        return map.remove(resId);
    }

    public SongEntity getItem(Integer resId) {
        return map.get(resId);
    }

    public Integer getResId(int index) {
        return resIds.get(index);
    }

    public boolean containerResId(Integer resId) {
        return resIds.contains(resId);
    }

    public int indexOf(Integer resId){
        return resIds.indexOf(resId);
    }

    public List<Integer> getResIds() {
        return resIds;
    }

    public Map<Integer, SongEntity> getMap() {
        return map;
    }

    public void clear() {
        resIds.clear();
        map.clear();
    }

    public boolean containerRes(SongResourceEntity item) {
        return map.containsValue(item);
    }

    public void randomList() {
        int size = resIds.size();
        if (size > 2) {
            Collections.shuffle(resIds);
        }else if (size == 2){
            Collections.reverse(resIds);
        }
    }

    public Integer getResInteger(SongEntity item) {
        for (Integer resId : resIds) {
            SongEntity songEntity = map.get(resId);
            if (songEntity == null ? item == null : songEntity.equals(item)){
                return resId;
            }
        }
        return null;
    }

    public Integer getResInteger(SongResourceEntity item) {
        if (item == null){
            return null;
        }
        for (Integer resId : resIds) {
            SongEntity songEntity = map.get(resId);
            if (item.equals(songEntity)){
                return resId;
            }
        }

        return null;
    }
}
