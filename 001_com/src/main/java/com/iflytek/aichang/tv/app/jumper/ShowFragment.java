/*
 * Describes one tab read from JSON: a name, a description, three image strings for the focused,
 * checked and normal states, and an integer width and height.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowFragment {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("desc")
    public String description;
    @Expose
    @SerializedName("focus")
    public String focusImage;
    @Expose
    @SerializedName("checked")
    public String checkedImage;
    @Expose
    @SerializedName("normal")
    public String normalImage;
    @Expose
    @SerializedName("width")
    public int width;
    @Expose
    @SerializedName("height")
    public int height;
}
