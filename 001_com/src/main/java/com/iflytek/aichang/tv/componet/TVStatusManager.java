/*
 * Holds the TV-side karaoke status as a single shared instance and pushes it to the paired phone.
 * Each setter stores a changed value and calls update, which queues one delayed message on a
 * handler bound to the looper of RemoteCompanet's handler thread. When that message runs,
 * createSTATE snapshots every field into a KtvData.STATE and sends it wrapped in a TvStatus.
 * update queues nothing while a message is already pending, so several setter calls within the
 * delay window become one send with the latest values.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.TvStatus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.KtvData;

/**
 * TV状态管理器,更新状态到手机端
 */

public class TVStatusManager {

    /**
     * Message code for the merged status push; the handler ignores any other code.
     */
    private static int UPDATE_STATUS = 1;
    /**
     * Delay in milliseconds before a queued push is sent, and so the window in which setter
     * changes are merged.
     */
    private static int DELAY =300;
    private static TVStatusManager sInstance;

    /**
     * Playback mode, meant to hold a Mode constant; starts at 0, which is Mode.empty.
     */
    @Expose
    public int mode=0;
    @Expose
    public int score;
    @Expose
    public int original;
    @Expose
    public int danmu;
    @Expose
    public int isPause;
    @Expose
    public int songmode=0;
    @Expose
    public boolean evaluate;
    @Expose
    public boolean isActivity;

    /**
     * Returns a fresh snapshot, so changing it does not change this manager's fields.
     */
    public KtvData.STATE getState(){
        return createSTATE();
    }


    public void update(){
        // RemoteCompanet.init() after uninit() starts a new "state" thread; the old looper has quit.
        Looper looper = RemoteCompanet.getInstance().getHandlerThread().getLooper();
        // The handler is rebuilt only when the thread reports a different, non-null looper; a null
        // looper leaves the current handler in use.
        if (looper != null && handler.getLooper() != looper) {
            handler = createHandler(looper);
        }
        // Only one push is pending at a time. For example, setScore and then setDanmu 100 ms later
        // produce a single send, 300 ms after the first call, carrying both new values.
        if (!handler.hasMessages(UPDATE_STATUS)) {
            handler.sendEmptyMessageDelayed(UPDATE_STATUS, DELAY);
        }
    }

    /**
     * Bound at construction to whatever looper RemoteCompanet's handler thread reports at that
     * moment; update swaps it when that looper changes.
     */
    Handler handler = createHandler(RemoteCompanet.getInstance().getHandlerThread().getLooper());

    private Handler createHandler(Looper looper) {
        return new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Fields are read when the message runs, not when the setter was called, so the
                // phone gets the values current after the delay.
                if (msg.what == UPDATE_STATUS) {
                    RemoteCompanet.getInstance().sendToMobile(new TvStatus(createSTATE()));
                }
            }
        };
    }


    /**
     * Each setter sends a push only when the value actually changes, so setting the same value
     * again sends nothing.
     */
    public void setMode(int mode){
        if(this.mode!=mode) {
            this.mode = mode;
            update();
        }
    }
    public void setScore(int score){
        if(this.score!=score) {
            this.score = score;
            update();
        }
    }

    public void setOriginal(int original){
        if(this.original!=original) {
            this.original = original;
            update();
        }
    }

    public void setDanmu(int danmu){
        if(this.danmu!=danmu) {
            this.danmu = danmu;
            update();
        }
    }

    public void setIsPause(int isPause){
        if(this.isPause!=isPause) {
            this.isPause = isPause;
            update();
        }
    }

    public void setSongmode(int songmode){
        if(this.songmode!=songmode) {
            this.songmode = songmode;
            update();
        }
    }
    public void setEvaluate(boolean evaluate){
        if(this.evaluate!=evaluate) {
            this.evaluate = evaluate;
            update();
        }
    }

    public void setIsActivity(boolean isActivity){
        if(this.isActivity!=isActivity) {
            this.isActivity = isActivity;
            update();
        }
    }

    private TVStatusManager(){}

    /**
     * The first null test skips locking once the instance exists; the second, inside the class
     * lock, stops two racing first callers from each building an instance.
     */
    public static TVStatusManager getInstance() {
        if (sInstance == null) {
            synchronized (TVStatusManager.class) {
                if (sInstance == null) sInstance = new TVStatusManager();
            }
        }
        return sInstance;
    }


    /**
     * Copies all eight exposed fields one to one. A new field must also be copied here, or the
     * phone never receives it.
     */
    public KtvData.STATE createSTATE(){
        KtvData.STATE state = new KtvData.STATE();
        state.mode = this.mode;
        state.score = this.score;
        state.original = this.original;
        state.danmu = this.danmu;
        state.isPause = this.isPause;
        state.songmode = this.songmode;
        state.evaluate = this.evaluate;
        state.isActivity = this.isActivity;
        return state;
    }

    /**
     * Integer codes with distinct power-of-two values: 1, 2 and 4.
     */
    public interface Status {
        int TRUE = 1;
        int FALSE = 2;
        int DISABLE = 4;
    }

    public interface Mode {
        int empty = 0;
        int playing = 1;
        int result = 2;
        int playback = 3;
    }

}
