/*
 * A Gson model for one H5 subject with id, name, description and picture.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class H5SubjectVo {
    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public String desc;

    @Expose
    public String pic;
}
