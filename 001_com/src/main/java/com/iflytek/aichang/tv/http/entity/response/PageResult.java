/*
 * Response wrapper holding one Page of T items, read by Gson.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.Page;

public class PageResult<T> {

    @Expose
    public Page<T> page;
}
