/*
 * Generic Gson wrapper whose exposed list field holds the parsed items of type T.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ListResult<T> {


    /**
     * 列表
     */
    @Expose
    public List<T> list;
}
