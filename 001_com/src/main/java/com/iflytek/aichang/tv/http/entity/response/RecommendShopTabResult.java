/*
 * Gson model for one page of recommended shops; unlike the product result, count, start and total
 * are held as Strings, so callers must parse them before doing arithmetic, and getTypeToken gives
 * the parse type.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.RecommendShop;

import java.util.List;

public class RecommendShopTabResult {

    @Expose
    @SerializedName("count")
    public String count;

    @Expose
    @SerializedName("list")
    public List<RecommendShop> list;

    @Expose
    @SerializedName("start")
    public String start;

    @Expose
    @SerializedName("total")
    public String total;


    public static final TypeToken<RecommendShopTabResult> getTypeToken()
    {
        return new TypeToken<RecommendShopTabResult>()
        {
        };
    }
}
