/*
 * Holds a reply with one list of FindTagsEntity items, read from the JSON array under the key
 * list, or null if the key is missing.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.FindTagsEntity;

import java.util.List;

public class GetFindTagsResult {

    public static final TypeToken<GetFindTagsResult> getTypeToken() {
        return new TypeToken<GetFindTagsResult>() {
        };
    }

    @Expose
    @SerializedName("list")
    public List<FindTagsEntity> findTagsJson;
}
