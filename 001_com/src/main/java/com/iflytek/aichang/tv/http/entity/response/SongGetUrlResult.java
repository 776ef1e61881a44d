/*
 * Holds a song's play answer: the cansing flag and billing text as strings, and a
 * SongResourceEntity parsed from the JSON object under singresource.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.SongResourceEntity;

public class SongGetUrlResult {

    public static final TypeToken<SongGetUrlResult> getTypeToken() {
        return new TypeToken<SongGetUrlResult>() {
        };
    }

    /**
     * "1" when the song may be sung, "0" when not (billingdesc says why).
     */
    @Expose
    @SerializedName("cansing")
    public String cansing;

    @Expose
    @SerializedName("billingdesc")
    public String billingdesc;

    /**
     * Gson builds this from the nested JSON object, and it stays null when the key is absent.
     */
    @Expose
    @SerializedName("singresource")
    public SongResourceEntity singresource;
}
