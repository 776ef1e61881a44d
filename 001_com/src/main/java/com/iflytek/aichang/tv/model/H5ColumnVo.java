/*
 * A Gson model for an H5 column holding id, name and subjectNum.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class H5ColumnVo {

    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public int subjectNum;

}
