/*
 * Gson response wrapper carrying one MusicBean song together with the service's retCode.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MusicSongDigitalResult implements Serializable {
    private static final long serialVersionUID = 5519144441379920652L;

    @Expose
    public String retCode;// 0成功，1失败
    @Expose
    public MusicBean musicSong;
}
