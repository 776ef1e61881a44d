/*
 * Base for paged requests, holding the page and size that subclasses set through this constructor.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 分页请求参数
 *
 */
public class PageParam extends ReqBaseParam {
    @Expose
    public int page;
    @Expose
    public int size;

    public PageParam(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
