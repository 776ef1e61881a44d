/*
 * Holds the covers for random listening and plays them through ActivityJump, taken either from a
 * cover list or from batches fetched from the random-listen service. There are two ways of moving
 * through the list. playAt and playNext move currentIndex without removing anything, while
 * playFirst plays the head and removes it. The outcome of starting playback or fetching is
 * broadcast on EventBus as a RandomListenEvent. The singleton's state is public and shared, and
 * callers set coverListMode and linkSong directly.
 */
package com.iflytek.aichang.tv.componet;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetRandomListenResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetRandomListenRequest;
import com.iflytek.aichang.tv.model.CoverEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机收听的播放队列
 */
public final class RandomListenQueue {

    /**
     * 获取目标数据的状态，可用于判断操作成功失败
     */
    public static final class RandomListenEvent  {
        public boolean value;

        public RandomListenEvent(boolean submitted) {
            value = submitted;
        }
    }

    /**
     * Set to true when a fetched batch filled an empty queue and playback began.
     */
    public boolean loaded = false;
    public boolean requesting = false;
    /**
     * Set when the queue is filled from a cover list (CoverListActivity) instead of the random
     * service: it is then not topped up with random covers.
     */
    public boolean coverListMode = false;

    public static RandomListenQueue instance;

    /**
     * The cover a playback screen is linked to from this queue; null when the one played is none
     * of its covers (a replay of the song just sung).
     */
    public static CoverEntity linkSong;

    private RandomListenQueue() {
        loaded = false;
        requesting = false;
    }

    public static RandomListenQueue getInstance() {
        if (instance == null) {
            instance = new RandomListenQueue();
        }
        return instance;
    }


    public List<CoverEntity> coverList = new ArrayList<>();
    /**
     * -1 means nothing has been chosen yet, so the first playNext on a non-empty list plays index
     * 0.
     */
    public int currentIndex = -1;

    /**
     * 将作品追加到队列末尾
     */
    public final void addCovers(List<CoverEntity> list) {
        if (list != null && !list.isEmpty()) {
            coverList.addAll(list);
        }
    }

    public final int getCount() {
        return coverList.size();
    }

    public final void playAt(int index) {
        // An index at or past the end is ignored and currentIndex is kept.
        if (getCount() > index) {
            currentIndex = index;
            ActivityJump.playCoverEntity(coverList.get(currentIndex), true);
        }
    }

    public final boolean playNext() {
        // Returns false at the last cover; for example, with 3 covers and currentIndex 2, nothing
        // plays.
        if (currentIndex < coverList.size() - 1) {
            currentIndex += 1;
            ActivityJump.playCoverEntity(coverList.get(currentIndex), true);
            return true;
        }
        return false;
    }


    public final boolean playFirst() {
        boolean result = false;
        // currentIndex is not changed when the head is removed. When exactly one cover is left
        // after the removal and the list did not come from a cover list, another batch is
        // requested to refill the queue.
        if (!coverList.isEmpty()) {
            SettingsManager.getInstance().setRandomListen(true);
            ReportAgent.onEvent(EventReporter.getInstance().application, "Event_Randomlisten_Begin");
            ActivityJump.playCoverEntity(coverList.get(0), true);
            coverList.remove(0);
            result = true;
            EventBus.getDefault().post(new RandomListenEvent(true));

            if (coverList.size() == 1 && !coverListMode)
                requestMore();

        }


        return result;
    }


    public GetRandomListenRequest randomListenRequest;

    public final void requestMore() {
        // A non-null request means one is already in flight, so the call is dropped; every
        // callback clears the field so a later call can send again. The first argument is the
        // current count plus one, as a string: 5 covers gives "6".
        if (randomListenRequest == null) {
            randomListenRequest = new GetRandomListenRequest(
                    getCount() + 1 + "", "20",
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseFailed(Object response, boolean isCache) {
                            randomListenRequest = null;
                            // Failures and errors post a false event only when the queue is empty,
                            // since otherwise there is still something to play.
                            if (getCount() == 0) {
                                EventBus.getDefault().post(new RandomListenEvent(false));
                            }
                        }

                        @Override
                        public void onResponseSuccess(Object response) {
                            ResponseEntity entity = (ResponseEntity) response;
                            randomListenRequest = null;
                            // A null Result, or a Count of 0, posts a false event even if covers
                            // are still queued. Otherwise the batch is appended. If the queue was
                            // empty, playFirst also starts playback and posts the true event.
                            if (entity.Result == null) {
                                EventBus.getDefault().post(new RandomListenEvent(false));
                                return;
                            }
                            if (((GetRandomListenResult) entity.Result).Count > 0) {
                                if(getCount()==0){
                                    addCovers(((GetRandomListenResult) entity.Result).coverEntities);
                                    loaded = true;
                                    playFirst();
                                }else{
                                    addCovers(((GetRandomListenResult) entity.Result).coverEntities);
                                }

                            } else {
                                EventBus.getDefault().post(new RandomListenEvent(false));
                            }

                        }

                        @Override
                        public void onResponseError(VolleyError volleyError) {
                            randomListenRequest = null;
                            if (getCount() == 0) {
                                EventBus.getDefault().post(new RandomListenEvent(false));
                            }
                        }
                    }, false));

            randomListenRequest.postRequest();
        }
    }
}
