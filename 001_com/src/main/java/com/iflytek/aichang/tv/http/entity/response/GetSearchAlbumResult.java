/*
 * Holds a page of music items, an int free value, slideshow strings from the key slideshowList and
 * an album picture string. It has no getTypeToken, so Gson is given the class directly.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.Page;

import java.util.List;

public class GetSearchAlbumResult {
    @Expose
    public Page<MusicBean> page;
    @Expose
    public int free;
    @Expose
    @SerializedName("slideshowList")
    public List<String> slideShow;
    @Expose
    public String albumPic;
}
