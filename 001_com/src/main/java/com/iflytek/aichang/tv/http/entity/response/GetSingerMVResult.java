/*
 * Holds singer MV data for Gson to build through getTypeToken.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.Page;

public class GetSingerMVResult {
    /**
     * The key musicMvVoList is read here as a Page of MV rather than a plain list.
     */
    @Expose
    @SerializedName("musicMvVoList")
    public Page<MV> mvList;
    

    public static final TypeToken<GetSingerMVResult> getTypeToken() {
        return new TypeToken<GetSingerMVResult>() {
        };
    }
}
