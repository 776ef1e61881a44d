/*
 * Gson response model whose station list is read from the JSON key RadioIdList; getTypeToken
 * supplies the full generic type for parsing.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MusicStation;

import java.util.List;

public class RadioStationResult
{
    @Expose
    @SerializedName("RadioIdList")
    public List<MusicStation> list;

    public static final TypeToken<RadioStationResult> getTypeToken()
    {
        return new TypeToken<RadioStationResult>()
        {
        };
    }
}
