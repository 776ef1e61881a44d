/*
 * Maps a song program list response; @SerializedName ties each capitalised Java field to a
 * lowercase JSON key, while widget uses its own name as the key.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import java.util.List;

public class SongProgramResult {

    /**
     * Each call returns a new anonymous TypeToken subclass whose captured generic type lets Gson
     * deserialize straight into this class.
     */
    public static final TypeToken<SongProgramResult> getTypeToken() {
        return new TypeToken<SongProgramResult>() {
        };
    }

    @Expose
    @SerializedName("total")
    public int Total;

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("columninfo")
    public ColumnEntity ColumnEntity;

    /**
     * Null, not empty, when the response has no list key.
     */
    @Expose
    @SerializedName("list")
    public List<SongResourceEntity> songResourceEntities;

    @Expose
    @SerializedName("start")
    public int Start;

    @Expose
    public WidgetContent widget;
    @Expose
    @SerializedName("poster")
    public String poster;

}
