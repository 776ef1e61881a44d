package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import java.util.List;

public class ColumnProgramResult {

    public static final TypeToken<ColumnProgramResult> getTypeToken() {
        return new TypeToken<ColumnProgramResult>() {
        };
    }

    /**
     * The same reply shape as SongProgramResult.
     */
    @Expose
    @SerializedName("total")
    public int Total;

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("columninfo")
    public ColumnEntity ColumnEntity;

    @Expose
    @SerializedName("list")
    public List<SongResourceEntity> songResourceEntities;

    @Expose
    @SerializedName("start")
    public int Start;
}
