/*
 * Wraps a list of MiguSinger items from the JSON key list; getTypeToken gives Gson the type to
 * build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MiguSinger;

import java.util.List;

public class MiguSingerResult {
    @Expose
    public List<MiguSinger> list;

    public static final TypeToken<MiguSingerResult> getTypeToken() {
        return new TypeToken<MiguSingerResult>() {
        };
    }
}
