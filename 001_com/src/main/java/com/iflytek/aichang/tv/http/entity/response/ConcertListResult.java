/*
 * Holds one page of concert banners from JSON: total, start and count ints describe the page, and
 * concertList holds the items.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ConcertBanner;

import java.util.List;

public class ConcertListResult {
    @Expose
    public int total;
    @Expose
    public int start;
    @Expose
    public int count;
    /**
     * The JSON key is list; SerializedName maps it onto the differently named Java field.
     */
    @SerializedName("list")
    @Expose
    public List<ConcertBanner> concertList;


    public static final TypeToken<ConcertListResult> getTypeToken() {
        return new TypeToken<ConcertListResult>() {
        };
    }
}
