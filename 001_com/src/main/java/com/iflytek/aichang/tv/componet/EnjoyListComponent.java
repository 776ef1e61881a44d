/*
 * Keeps one shared queue of cover entries for continuous listening. The queue has a cursor for
 * playing in order and a random mode that plays and drops the head of the queue. Entries come from
 * addData or from a paged GetRandomListenRequest, and at most one request is in flight because the
 * request field is set while it runs and cleared in every callback. Outcomes go out on EventBus as
 * EnjoyListEvent: true when a random song starts, false when a fetch returns nothing or fails with
 * the queue empty.
 */
package com.iflytek.aichang.tv.componet;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetRandomListenResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetRandomListenRequest;
import com.iflytek.aichang.tv.model.CoverEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 畅听列表管理
 */

public class EnjoyListComponent {
    /**
     * Page size for each random-listen fetch, sent as a string.
     */
    private static final String REQUEST_COUNT = "20";
    private List<CoverEntity> data;
    private static EnjoyListComponent instance = null;
    /**
     * -1 means nothing has started yet, so nextSong from this state plays index 0.
     */
    private int currentPositon;
    private GetRandomListenRequest getRandomListenRequest;
    private boolean isRandom = false;
    private boolean isStart = false; //开始听歌后isStart为true


    private EnjoyListComponent() {
        data = new ArrayList<CoverEntity>();
        currentPositon = -1;
        setIsRandom(false);
        setIsStart(false);
    }

    /**
     * Built lazily on first call; clear() drops the reference so the next call builds a new, empty
     * component.
     */
    public static EnjoyListComponent getInstance() {
        if (instance == null) {
            instance = new EnjoyListComponent();
        }
        return instance;
    }
    public void addData(List<CoverEntity> coverEntities) {
        if (coverEntities != null && !coverEntities.isEmpty())
            data.addAll(coverEntities);
    }
    public List<CoverEntity> getData() {
        return data;
    }
    public int getDataSize() {
        return data.size();
    }

    public int getPosition() {
        return  currentPositon;
    }
    /**
     * A position at or past the queue size is ignored, and the cursor keeps its old value.
     */
    public void start(int position) {
        if (getDataSize() > position) {
            currentPositon = position;
            ActivityJump.playCoverEntity(data.get(currentPositon), true);
        }
    }
    public void remove(int position) {
        if (data != null && data.size() > position) {
            data.remove(position);
        }
    }
    /**
     * Moves the cursor forward only while a later entry exists; for example, with 3 entries and
     * the cursor at 2, it returns false and plays nothing.
     */
    public boolean nextSong() {
        if (currentPositon < data.size() - 1) {
            currentPositon ++;
            ActivityJump.playCoverEntity(data.get(currentPositon), true);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns false on an empty queue or when the cursor is at 0 or -1, leaving the cursor
     * unchanged.
     */
    public boolean lastSong() {
        if (data != null && data.size() > 0) {
            if (currentPositon > 0) {
                currentPositon--;
                ActivityJump.playCoverEntity(data.get(currentPositon), true);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Random mode ignores the cursor: the head is always the next song, and removing it after
     * playing moves the queue along.
     */
    public boolean randomSong() {
        if (data.isEmpty()) {
            return false;
        } else {
            CommonConfig.globalInstance().saveIsRandomListen(true);
            ThirdPartyLog.getInstance().onRandomListenBegin();
            ActivityJump.playCoverEntity(data.get(0),true);
            data.remove(0);//第一首已经被播放后
            EventBus.getDefault().post(new EnjoyListEvent(true));
            // The fetch fires only when exactly one entry is left, so the next call still has a
            // song while more load.
            if (data.size() == 1) {//预留一首歌,以防万一
                requestRandomListenList();
            }
            return true;
        }
    }

   /**
    * Only the static reference is dropped; the old object's list and any pending request stay with
    * that object.
    */
   public void clear() {
       instance = null;
    }

    public void clearData() {
        data.clear();
    }

    public void requestRandomListenList() {
        if (getRandomListenRequest == null) {
            // The start index is the queue size plus one; with 5 entries queued it asks for "6"
            // with a count of "20". The null check stops a second concurrent request.
            getRandomListenRequest = new GetRandomListenRequest(""+(getDataSize()+1), REQUEST_COUNT, new DefaultResponseDelivery1<GetRandomListenResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetRandomListenResult>>() {
                @Override
                public void onResponseSuccess(ResponseEntity<GetRandomListenResult> response) {
                    getRandomListenRequest = null;
                    if (response.Result == null) {
                        EventBus.getDefault().post(new EnjoyListEvent(false));
                    } else {

                        if (response.Result.Count > 0) {
                            // An empty queue means this is the first batch, so random mode is
                            // switched on and the first song plays at once.
                            if (getDataSize() == 0) {
                                addData(response.Result.coverEntities);
                                setIsRandom(true);
                                randomSong();
                            } else {
                                addData(response.Result.coverEntities);
                            }

                        } else {
                            EventBus.getDefault().post(new EnjoyListEvent(false));
                        }
                    }
                }

                @Override
                public void onResponseFailed(ResponseEntity<GetRandomListenResult> response, boolean hasShownToast) {
                    // Failure reports false only when nothing is queued, so songs already queued
                    // keep playing.
                    getRandomListenRequest = null;
                    if (getDataSize() == 0) {
                        EventBus.getDefault().post(new EnjoyListEvent(false));
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    getRandomListenRequest = null;
                    if (getDataSize() == 0) {
                        EventBus.getDefault().post(new EnjoyListEvent(false));
                    }
                }
            }, false));
            getRandomListenRequest.postRequest();
        }
    }

    /**
     * Clearing the field lets a later requestRandomListenList send a new request.
     */
    public void cancelRandomListenRequest() {
        if (getRandomListenRequest != null) {
            getRandomListenRequest.cancel();
            getRandomListenRequest = null;
        }
    }

    public boolean isRandom() {
        return isRandom;
    }

    public void setIsRandom(boolean isRandom) {
        this.isRandom = isRandom;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }
    /**
     * The event carries true once a random song has started, and false when no songs could be
     * obtained.
     */
    public static class EnjoyListEvent{
        public boolean result;
        public EnjoyListEvent(boolean result) {
            this.result = result;
        }
    }
}
