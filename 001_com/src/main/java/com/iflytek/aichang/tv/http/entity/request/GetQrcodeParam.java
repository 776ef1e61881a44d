/*
 * Request body for a payment QR code, carrying the pay type, the goods ID sent as goodsid, and a
 * ucid that starts empty.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 二维码请求参数
 */
public class GetQrcodeParam extends ReqBaseParam {
    @Expose
    public int payType;
    @Expose
    @SerializedName("goodsid")
    public String goodsId;
    @Expose
    public String ucid = "";

    public GetQrcodeParam(String ucid, int payType, String goodsId) {
        this.ucid = ucid;
        this.payType = payType;
        this.goodsId = goodsId;
    }

}
