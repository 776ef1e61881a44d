/*
 * Gson response wrapper carrying one MusicAlbum together with the service's retCode.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MusicAlbumSingle implements Serializable {
    private static final long serialVersionUID = 8112635204247112373L;


    @Expose
    public String retCode;// 0成功，1失败

    @Expose
    public MusicAlbum album;
}
