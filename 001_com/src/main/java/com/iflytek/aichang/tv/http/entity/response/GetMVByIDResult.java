/*
 * Holds a list of MV items read from the JSON key musicMvVoList; getTypeToken gives Gson the
 * target type.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MV;

import java.util.List;

public class GetMVByIDResult {
    @SerializedName("musicMvVoList")
    @Expose
    public List<MV> mvList;
    

    public static final TypeToken<GetMVByIDResult> getTypeToken() {
        return new TypeToken<GetMVByIDResult>() {
        };
    }
}
