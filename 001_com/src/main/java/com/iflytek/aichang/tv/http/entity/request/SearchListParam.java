/*
 * Search request that adds the search text to the paged fields pageNo and pageSize from
 * SearchPageParam.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 搜索列表
 */
public class SearchListParam extends SearchPageParam {

    @Expose
    public String text;

    public SearchListParam(int page, int size, String text) {
        super(page, size);
        this.text = text;
    }
}
