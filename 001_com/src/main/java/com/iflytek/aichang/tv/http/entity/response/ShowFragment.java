/*
 * Describes one tab from the settings JSON: three state strings under the keys checked, focus and
 * normal, plus a name, a description and an integer width and height, all public and set by Gson
 * under the keys named in @SerializedName.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowFragment {
    @Expose
    @SerializedName("checked")
    public String checked;
    @Expose
    @SerializedName("focus")
    public String focus;
    @Expose
    @SerializedName("normal")
    public String normal;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * width and height have no getters, so callers read the public fields; both are 0 when their
     * keys are missing.
     */
    @Expose
    @SerializedName("width")
    public int width;
    @Expose
    @SerializedName("height")
    public int height;

    public String getChecked() {
        return checked;
    }

    public String getFocus() {
        return focus;
    }

    public String getNormal() {
        return normal;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
