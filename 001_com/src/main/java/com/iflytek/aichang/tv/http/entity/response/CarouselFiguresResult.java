/*
 * Holds a parsed reply: a list of photo entries read from the JSON key list, and a validity end
 * read from overdue.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;

import java.util.List;

public class CarouselFiguresResult {

    /**
     * Each call returns a new anonymous TypeToken, which keeps the full generic type for Gson at
     * run time.
     */
    public static final TypeToken<CarouselFiguresResult> getTypeToken() {
        return new TypeToken<CarouselFiguresResult>() {
        };
    }

    /**
     * End of validity in epoch seconds, compared with the server time.
     */
    @Expose
    @SerializedName("overdue")
    public long overdue;

    @Expose
    @SerializedName("list")
    public List<PhotoInfoEntity> photoInfoEntities;
}
