/*
 * Paging parameters for a ringtone video list: pageNo picks the page, pageSize sets the records
 * per page, and both are sent as numbers.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃视频列表
 */

public class RingtoneVideoParam extends ReqBaseParam {
    //页码
    @Expose
    public int pageNo;
    //每页记录条数
    @Expose
    public int pageSize;

    public RingtoneVideoParam(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
