/*
 * Gson model of a whole jump configuration: tabs for applyFragments and pages for loadPages, also
 * saved as "jump_settings" JSON.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.http.entity.response.TabSettings;

import java.util.ArrayList;

public class PageConfig {
    @Expose @SerializedName("setting") TabSettings setting;
    @Expose @SerializedName("pages")ArrayList<Page> pages;
}
