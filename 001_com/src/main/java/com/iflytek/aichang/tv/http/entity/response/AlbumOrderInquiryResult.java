/*
 * Gson model for the reply to an order-status query: Gson fills the exposed retCode and
 * orderStatus fields using the token from getTypeToken, and orderSuccess tests the status.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

/**
 * 服务名：digitalAlbumOrderSearch
 * 查询数字专辑订单状态
 */
public class AlbumOrderInquiryResult {

    /**
     * 出参
     * 处理结果码
     */
    @Expose
    public String retCode;

    /**
     * 订单状态
     * 4表示充值成功
     *
     */
    @Expose
    public String orderStatus;

    public static final TypeToken<AlbumOrderInquiryResult> getTypeToken(){
        return new TypeToken<AlbumOrderInquiryResult>(){};
    }

    /**
     * The literal is on the left, so a null orderStatus gives false rather than throwing.
     */
    public boolean orderSuccess(){
        return "4".equals(orderStatus);
    }

}
