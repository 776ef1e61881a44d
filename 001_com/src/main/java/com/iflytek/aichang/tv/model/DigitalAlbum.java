/*
 * Holds a digital album's sale data as read through Gson, with helpers that turn its string fields
 * into flags and numbers.
 */
package com.iflytek.aichang.tv.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DigitalAlbum implements Serializable {

    /**
     * 专辑未开售
     */
    public static final int STEP_PRE_SALE = 1;
    /**
     * 专辑限时首发
     */
    public static final int STEP_STARTING = 2;
    /**
     * 专辑开售
     */
    public static final int STEP_SALE = 3;
    /**
     * 专辑停止售卖
     */
    public static final int STEP_SALE_END = 4;
    private static final long serialVersionUID = 5642450976120517165L;

    @Expose
    public String albumDesc;

    @Expose
    public int albumStatus;

    @Expose
    public String total;

    @Expose
    public String price;
    @Expose
    public String zyAlbumId;
    @Expose
    public String lineStatus;//0下线，1上线

    @Expose
    public String firstStartDate;//专辑首发开始时间
    @Expose
    public String firstEndDate;//专辑首发结束时间
    @Expose
    public String presellDate;//专辑预售日期
    @Expose
    public String salesEndDate;//专辑停售日期

    public boolean isOutLine() {
        // Any value other than "1", including null, counts as offline.
        return !"1".equals(lineStatus);
    }

    public boolean isNull() {
        return TextUtils.isEmpty(zyAlbumId);
    }

    public int getTotal() {
        // Empty or null gives 0; a non-numeric value is not caught here, and Integer.valueOf
        // throws NumberFormatException.
        return TextUtils.isEmpty(total) ? 0 : Integer.valueOf(total);
    }

    public int getPrice() {
        try {
            // Empty, null and unparsable prices all give 0, so 0 also stands for missing or
            // malformed data.
            return TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
