/*
 * Gson model for one page of recommended products: the product list plus integer count, start and
 * total values taken from keys of the same names, with getTypeToken giving the type to parse into.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.RecommendProduct;

import java.util.List;

public class RecommendProductResult {

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("list")
    public List<RecommendProduct> list;

    @Expose
    @SerializedName("start")
    public int start;

    @Expose
    @SerializedName("total")
    public int total;


    public static final TypeToken<RecommendProductResult> getTypeToken()
    {
        return new TypeToken<RecommendProductResult>()
        {
        };
    }
}
