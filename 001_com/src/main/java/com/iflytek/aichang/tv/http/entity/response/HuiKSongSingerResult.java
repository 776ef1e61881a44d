/*
 * Wraps a list of HuiKSongSinger items read from the key list; a missing key leaves list null, so
 * iteration needs a null check.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.HuiKSongSinger;

import java.util.List;

public class HuiKSongSingerResult {
    @Expose
    public List<HuiKSongSinger> list;

    public static final TypeToken<HuiKSongSingerResult> getTypeToken() {
        return new TypeToken<HuiKSongSingerResult>() {
        };
    }
}
