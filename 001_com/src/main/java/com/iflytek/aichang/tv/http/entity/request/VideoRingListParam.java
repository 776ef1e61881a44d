package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃列表
 */

public class VideoRingListParam extends ReqBaseParam {
    @Expose
    String  phone;

    @Expose
    String uid;
    /**
     * 构造方法
     * @param phone  手机号
     * @param uid    登录uid
     */
    public VideoRingListParam(String phone,String uid) {
        this.phone = phone;
        this.uid = uid;
    }
}
