/*
 * Gson model of one page in a PageConfig; loadPages joins packageName and pageName to find the
 * page class.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Page {
    @Expose
    String packageName = "com.iflytek.aichang.tv.app.fragment";
    @SerializedName("page") @Expose String pageName;
    @Expose @SerializedName("widgets") ArrayList<PageWidget> widgets;
}
