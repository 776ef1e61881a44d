/*
 * Holds a paged reply of columns: the total, and the count and start of this page, one column
 * under columninfo, and a list of columns under list.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ColumnEntity;

import java.util.List;

public class ColumnProgramResult {

    public static final TypeToken<ColumnProgramResult> getTypeToken() {
        return new TypeToken<ColumnProgramResult>() {
        };
    }

    /**
     * The same reply shape as SongProgramResult, with the list holding columns.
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

    /**
     * Items are ColumnEntity objects read from the JSON array under list; the field stays null
     * when the key is missing.
     */
    @Expose
    @SerializedName("list")
    public List<ColumnEntity> songResourceEntities;

    @Expose
    @SerializedName("start")
    public int Start;
}
