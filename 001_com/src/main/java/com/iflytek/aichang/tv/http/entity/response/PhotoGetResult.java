/*
 * Holds a reply of photos: a total, a count and a PhotoInfoEntity list under the JSON keys total,
 * count and list.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;

import java.util.List;

public class PhotoGetResult {

    public static final TypeToken<PhotoGetResult> getTypeToken() {
        return new TypeToken<PhotoGetResult>() {
        };
    }

    /**
     * Unlike the other paged replies here, this one has no start field.
     */
    @Expose
    @SerializedName("total")
    public int Total;

    @Expose
    @SerializedName("count")
    public int Count;

    @Expose
    @SerializedName("list")
    public List<PhotoInfoEntity> photoInfoEntities;
}
