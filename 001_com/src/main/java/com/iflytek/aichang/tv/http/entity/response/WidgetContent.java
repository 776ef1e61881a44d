/*
 * One widget entry from JSON, with a target, name, picture sources, a relate value, a flag and a
 * map of string parameters.
 */
package com.iflytek.aichang.tv.http.entity.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class WidgetContent {

    @Expose
    public String jumpTo;
    @Expose
    public String name;
    @Expose
    public String localPicture;
    @Expose
    public String pictureUrl;
    @Expose
    public String relate;
    @Expose
    public boolean parentDeal;
    @Expose
    public HashMap<String, String> para;

    /**
     * True only when name, jumpTo and pictureUrl are all null or empty; e.g. name "" and jumpTo
     * null with pictureUrl set gives false. localPicture, relate and para are not checked.
     */
    public boolean checkIsEmpty() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(jumpTo) && TextUtils.isEmpty(pictureUrl);
    }
}
