package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list from the server: the total count and the items of this page.
 */
public class Page<T> implements Serializable {
    @Expose
    public int total;
    @Expose
    public List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }

    public static <T> Page<T> convertFrom(GetCMSContentResult.CMSPage<T> cmsPage) {
        if (cmsPage == null) {
            return null;
        }
        Page<T> page = new Page<T>();
        page.total = cmsPage.total;
        page.list = cmsPage.list;
        return page;
    }
}
