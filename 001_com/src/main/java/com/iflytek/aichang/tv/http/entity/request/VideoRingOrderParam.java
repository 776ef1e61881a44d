/*
 * Creates or queries a whole-month video ring order; operation and packageType are strings drawn
 * from the constants below.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 彩铃整月包月订购
 */
public class VideoRingOrderParam extends ReqBaseParam {
    /**
     * PACKAGE_TYPE values go in packageType and OPERATE_TYPE values in operation; both pairs reuse
     * "1" and "2", so a value put in the wrong field still looks valid.
     */
    public static final String PACKAGE_TYPE_BASIC = "1";    // 视频彩铃基础包
    public static final String PACKAGE_TYPE_MONTHLY = "2";  // 视频彩铃包月

    public static final String OPERATE_TYPE_CREATE = "1";   // 创建订单
    public static final String OPERATE_TYPE_QUERY = "2";    // 查询订单

    @Expose
    public String toneId;           //铃音ID songId
    @Expose
    public String phoneNo = "";     //绑定的手机号码
    @Expose
    public String operation;        //操作类型 - 1创建订单/2查询订单
    @Expose
    public String packageType;      //包类型 - 1视频彩铃基础包/2视频彩铃包月
    @Expose
    public String orderNo;          //订单编号


    public VideoRingOrderParam(String toneId, String phoneNo, String operation, String packageType, String orderNo) {
        this.toneId = toneId;
        this.phoneNo = phoneNo;
        this.operation = operation;
        this.packageType = packageType;
        this.orderNo = orderNo;
    }
}
