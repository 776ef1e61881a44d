/*
 * Describes the outcome of one song download for reporting. It adds song, singer, status and
 * song-list fields to the inherited device fields, and the constructor fills every added field in
 * one call.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSongDownloadParam extends ReqBaseParam{
    @Expose
    @SerializedName("songid")
    public String songid;
    @Expose
    @SerializedName("songName")
    public String songName;

    public enum DownloadType{
        activity,//活动
        songList,//歌集
        common //普通
    }

    public enum DownStatus{
        success,
        fail
    }

    @Expose
    @SerializedName("singerName")
    public String singerName;
    @Expose
    @SerializedName("downStatus")
    public String downStatus;

    /**
     * Has no SerializedName, so its JSON key is the field name type; the constructor always sets
     * it to "1", whatever downloadType holds.
     */
    @Expose
    public String type;//下载方式

    @Expose
    @SerializedName("downloadType")
    public String downloadType;

    @Expose
    @SerializedName("songListId")
    public String songListId;

    public ReportSongDownloadParam(String songid,String songName,String singerName,String downStatus, String downloadType,String songListId){
        this.songid=songid;
        this.songName=songName;
        this.singerName=singerName;
        this.downStatus=downStatus;
        this.downloadType=downloadType;
        this.songListId = songListId;
        this.type = "1";
    }
}
