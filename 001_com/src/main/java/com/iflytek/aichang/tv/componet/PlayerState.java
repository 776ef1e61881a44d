/*
 * Singleton snapshot of the playback screen's state that is pushed to the connected phone. Each
 * setter stores a value only when it differs and then calls scheduleNotify. That call queues one
 * delayed message on a handler bound to TvCommandSender's stateThread looper. When the message
 * fires, toState copies the current fields into a KtvData.STATE, which is sent as a TvStatus.
 * Changes made within the delay window are merged into a single send built from the latest values.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.TvStatus;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.KtvData;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.config.AppConfig;

/**
 * 表示跟当前播放模块相关的状态, 主要是播放界面.
 */
public class PlayerState {
    private static PlayerState instance;
    @Expose
    public int mode = 0;

    @Expose
    public int score;
    @Expose
    public int original;
    @Expose
    public int danmu;
    @Expose
    private int isPause;
    @Expose
    private int songMode = 0;
    @Expose
    public boolean evaluate;
    /**
     * Whether the singing screen's user may have the take recorded and scored (SongRecordActivity.isUserLoggined).
     */
    public boolean userLoggined;

    @Expose
    public SongResourceEntity songResource;
    @Expose
    private boolean canPlayNext;
    @Expose
    private boolean canPlayPre;
    @Expose
    private String currentPlay;
    @Expose
    private int accompanyVolume;
    @Expose
    private int micVolume;
    @Expose
    boolean isActivity;

    /**
     * Coalescing window. For example, setScore at 0 ms and setMode at 120 ms produce one send at
     * about 300 ms that carries both values.
     */
    private static final int NOTIFY_DELAY_MS = 300;
    private static final int NOTIFY_WHAT = 1;

    /**
     * Runs on the stateThread looper, so the TvStatus is built and sent there rather than on the
     * thread that changed a field.
     */
    private Handler handler = new Handler(TvCommandSender.getInstance().stateThread.getLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_WHAT) {
                TvCommandSender.getInstance().sendToTv(new TvStatus(toState()));
            }
        }
    };

    private PlayerState() {
    }

    /**
     * Created lazily with a double check under the class lock. The first call also builds the
     * handler, so TvCommandSender's stateThread must already have a looper by then.
     */
    public static PlayerState getInstance() {
        if (instance == null) {
            synchronized (PlayerState.class) {
                if (instance == null)
                    instance = new PlayerState();
            }
        }
        return instance;
    }

    public final void scheduleNotify(){
        // Only one NOTIFY_WHAT message is queued at a time, and calls made while it waits add
        // nothing. Because toState reads the fields only when the message fires, no change is
        // lost.
        if (!handler.hasMessages(NOTIFY_WHAT)){
            handler.sendEmptyMessageDelayed(NOTIFY_WHAT, NOTIFY_DELAY_MS);
        }
    }

    /**
     * For a field set directly (userLoggined, evaluate): the state goes to the phone as scheduleNotify sends it.
     */
    public final void notifyStateChanged() {
        scheduleNotify();
    }

    public final void setMode(int mode) {
        if (this.mode!=mode){
            this.mode = mode;
            scheduleNotify();
        }
    }

    public final void setPlayState(String currentPlay, boolean canPlayNext, boolean canPlayPre) {
        // TextUtils.equals treats two nulls as equal, so setting a null currentPlay twice with the
        // same flags sends nothing.
        if (!TextUtils.equals(this.currentPlay, currentPlay) || canPlayNext != this.canPlayNext || canPlayPre != this.canPlayPre) {
            this.canPlayNext = canPlayNext;
            this.canPlayPre = canPlayPre;
            this.currentPlay = currentPlay;
            scheduleNotify();
        }
    }

    public final void setScore(int score) {
        if (this.score!=score){
            this.score = score;
            scheduleNotify();
        }
    }

    public final void setOriginal(int original) {
        if (this.original!=original){
            this.original = original;
            scheduleNotify();
        }
    }

    /**
     * The argument is stored in isPause and sent as state.isPause; the danmu field is left
     * unchanged.
     */
    public final void setDanmu(int isPause) {
        if (this.isPause!=isPause){
            this.isPause = isPause;
            scheduleNotify();
        }
    }

    public final void setSongMode(int songMode) {
        if (this.songMode!=songMode){
            this.songMode = songMode;
            scheduleNotify();
        }
    }

    public final void setAccompanyVolume(int accompanyVolume) {
        if (this.accompanyVolume!=accompanyVolume){
            this.accompanyVolume = accompanyVolume;
            scheduleNotify();
        }
    }

    public final void setMicVolume(int micVolume) {
        if (this.micVolume != micVolume) {
            this.micVolume = micVolume;
            scheduleNotify();
        }
    }

    public final KtvData.STATE toState() {
        KtvData.STATE state = new KtvData.STATE();
        state.mode = mode;
        state.score = score;
        state.original = original;
        state.danmu = danmu;
        state.isPause = isPause;
        state.songmode = songMode;
        state.evaluate = evaluate;
        state.isActivity = isActivity;
        state.canPlayNext = canPlayNext;
        state.canPlayPre = canPlayPre;
        state.currentPlay = currentPlay;
        state.songResource = songResource;
        state.accompanyVolume = accompanyVolume;

        // Sends -1 in place of the stored value when AppConfig reports that mic volume is
        // unsupported.
        if (AppConfig.isMicVolumeSupported()) state.micVolume = micVolume;
        else state.micVolume = -1;

        return state;
    }
}
