/*
 * Pages through singers filtered by gender, area, type and name; none of these fields carry
 * SerializedName, so the keys match the field names. The constructor takes type and name before
 * page and size.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class SingerListParam extends ReqBaseParam {

    @Expose
    public int gender;
    @Expose
    public int area;
    @Expose
    public int page;


    @Expose
    public int size;

    @Expose
    public int type;

    @Expose
    public String name;

    public SingerListParam(int gender, int area, int type, String name, int page, int size) {
        this.gender = gender;
        this.area = area;
        this.page = page;
        this.size = size;
        this.type = type;
        this.name = name;
    }
}
