/*
 * Gson model of one page's setup from fetchPage or saved preferences: page name, widgets, overdue
 * expiry in seconds, and a uuid that loadSinglePage compares.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SinglePage {
    @Expose
    String packageName = "com.iflytek.aichang.tv.app.fragment";
    @SerializedName("page") @Expose String page;
    @Expose @SerializedName("widgets") ArrayList<PageWidget> widgets;
    @SerializedName("overdue") @Expose public long overdue;
    @Expose String uuid;
}
