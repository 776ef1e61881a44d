package com.garlelin.puremic.aidl.client.entity;

/**
 * A recording the puremic player hands over to be saved or uploaded.
 */
public class RecInfo {
    private String id;
    private String songName;
    private String singer;
    /** Milliseconds of the song played before recording began. */
    private int beforeRecordTime;
    private String recUrl;
    private int duration;
    private int score;
    /** Extra JSON parameters from the player. */
    private String param;

    public void setId(String id) {
        this.id = id;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setBeforeRecordTime(int beforeRecordTime) {
        this.beforeRecordTime = beforeRecordTime;
    }

    public void setRecUrl(String recUrl) {
        this.recUrl = recUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
