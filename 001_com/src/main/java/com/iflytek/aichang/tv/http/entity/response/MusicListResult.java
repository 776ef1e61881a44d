/*
 * Holds a widget content object, a page of music items and slideshow strings from the key
 * slideshowList; with no getTypeToken, Gson takes the class directly.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.Page;

import java.util.List;

public class MusicListResult {
    @Expose
    public WidgetContent widget;
    @Expose
    public Page<MusicBean> page;
    @Expose
    @SerializedName("slideshowList")
    public List<String> slideShow;
}
