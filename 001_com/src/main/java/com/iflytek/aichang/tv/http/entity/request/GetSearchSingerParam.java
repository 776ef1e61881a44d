/*
 * Singer search request in which only zySingerId comes from the caller, while type is sent as 1
 * unless reassigned.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 搜索歌手参数
 */
public class GetSearchSingerParam extends ReqBaseParam {
    @Expose
    public String type = "1";
    @Expose
    public String zySingerId;

    public GetSearchSingerParam(String zySingerId) {
        this.zySingerId = zySingerId;
    }
}
