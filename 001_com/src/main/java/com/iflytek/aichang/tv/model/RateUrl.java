/*
 * Holds one quality's play URL and level, read from the JSON keys playurl and ratelevel, together
 * with a pay code.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateUrl implements Serializable {

    @Expose
    @SerializedName("playurl")
    public String playUrl;

    /**
     * 取值范围0-3
     * 0-普通音质
     * 1-高音质
     * 2-无损
     * 3-原始声音
     */
    @Expose
    @SerializedName("ratelevel")
    public int rateLevel;


    /**
     * 0 无需付费 1范围内免费VIP 2 范围内付费VIP 1 和2 当作一样处理
     */
    @Expose
    public int code;

    /**
     * Any non-zero code counts as VIP, not only 1 and 2.
     */
    public boolean isVip() {
        return code != 0;
    }
}
