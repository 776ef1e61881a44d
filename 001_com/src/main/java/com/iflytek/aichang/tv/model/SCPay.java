/*
 * Holds an apkUrl and a background image URL read from JSON.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class SCPay {
    @Expose
    public String apkUrl;
    //背景图片
    @Expose
    public String backgroundUrl;
}
