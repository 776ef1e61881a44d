/*
 * Holds five show/hide flags for player buttons. getShowButton packs them into one int mask in
 * which each flag owns its own hex digit, so the flags never overlap.
 */
package com.garlelin.puremic.aidl.client.entity;

/**
 * pm player按钮实体
 */
public class ScoreViewButton {
    /**
     * 下一首
     */
    private final int TYPE_NEXT = 0x10000;
    /**
     * 重录
     */
    private final int TYPE_REPEAT = 0x1000;
    /**
     * 试听
     */
    private final int TYPE_PLAY = 0x100;
    /**
     * 保存
     */
    private final int TYPE_SAVE = 0x10;
    /**
     * 上传
     */
    private final int TYPE_UPLOAD = 0x01;

    /**
     * 下一首
     */
    private boolean next = true;
    /**
     * 重录
     */
    private boolean replay = true;
    /**
     * 试听
     */
    private boolean playback = true;
    /**
     * 保存
     */
    private boolean save = true;
    /**
     * 上传
     */
    private boolean upload = false;

    /**
     * 获取显示的按钮
     */
    public int getShowButton() {
        // Trace with the defaults: next, replay, playback and save are true, so the mask is
        // 0x10000|0x1000|0x100|0x10 = 0x11110. Calling setUpload(true) adds 0x01, giving 0x11111,
        // and turning every flag off gives 0.
        int showButton = 0;
        if (next) {
            showButton |= TYPE_NEXT;
        }

        if (replay) {
            showButton |= TYPE_REPEAT;
        }

        if (playback) {
            showButton |= TYPE_PLAY;
        }

        if (save) {
            showButton |= TYPE_SAVE;
        }

        // upload is the only flag that starts false, so the 0x01 digit is set only after
        // setUpload(true).
        if (upload) {
            showButton |= TYPE_UPLOAD;
        }

        return showButton;
    }

    public boolean isNext() {
        return next;
    }

    public boolean isPlayback() {
        return playback;
    }

    public boolean isReplay() {
        return replay;
    }

    public boolean isSave() {
        return save;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setPlayback(boolean playback) {
        this.playback = playback;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
