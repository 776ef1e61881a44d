/*
 * Gson model for the operator page-settings reply: the settings array becomes a list of Page, and
 * getTypeToken supplies the type that TvOperatorPageSettings parses into.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TvOperatorPageSettingResult {

    @SerializedName("settings")
    @Expose
    public List<Page> settings;

    public final static TypeToken<TvOperatorPageSettingResult> getTypeToken() {
        return new TypeToken<TvOperatorPageSettingResult>() {
        };
    }
}
