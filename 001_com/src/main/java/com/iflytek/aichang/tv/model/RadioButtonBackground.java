/*
 * Holds image addresses for a button's focus, normal and checked states, plus its width and
 * height.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class RadioButtonBackground {
    @Expose
    public String focus;
    @Expose
    public String normal;
    @Expose
    public String checked;

    @Expose
    public int width;
    @Expose
    public int height;
}
