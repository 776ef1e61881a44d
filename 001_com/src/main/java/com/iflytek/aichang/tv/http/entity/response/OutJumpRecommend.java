/*
 * Describes one recommendation item read from JSON: a position, a name, a picture URL, a jump
 * target, and a string-to-string parameter map.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class OutJumpRecommend {

    @Expose
    public int position;

    @Expose
    public String name;

    @Expose
    public String pictureUrl;

    @Expose
    public String jumpTo;

    @Expose
    public HashMap<String, String> para;

}
