/*
 * Holds MV file entries from the JSON key musicMvFileVoList, plus an int code and an int free
 * value.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MVUrl;

import java.util.List;

public class GetMVUrlResult {
    /**
     * The values code is compared against: 0 is success, 1 is not logged in, 2 is not VIP.
     */
    public static final int SUCCESS = 0;
    public static final int NOT_LOGIN = 1;
    public static final int NOT_VIP = 2;

    @Expose
    @SerializedName("musicMvFileVoList")
    public List<MVUrl> urlList;
    @Expose
    public int code;
    @Expose
    public int free;

    public static final TypeToken<GetMVUrlResult> getTypeToken() {
        return new TypeToken<GetMVUrlResult>() {
        };
    }
}
