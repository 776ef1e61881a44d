package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 数字专辑下单接口
 */
public class AlbumOrderParam extends ReqBaseParam {
    /**
     * REQUEST_TYPE_QR is for requestType. THIRD_PARTY_TYPE_* values are for thirdPartyType.
     */
    public final static int REQUEST_TYPE_QR = 1;
    public final static int THIRD_PARTY_TYPE_ALIPAY = 1;
    public final static int THIRD_PARTY_TYPE_WECHAT = 2;

    /**
     * 资源id
     */
    @Expose
    public String resourceId;
    /**
     * 手机号
     */
    @Expose
    public String mobilePhone = "";

    /**
     * 商品类型
     */
    @Expose
    public int resourceType;

    /**
     * 请求方式 1：显示付款二维码
     */
    @Expose
    public int requestType;
    /**
     * 第三方支付方式 支付宝 1, 微信 2
     */
    @Expose
    public int thirdPartyType;

    /**
     * 一般下单接口参数，比如专辑
     *
     * @param resourceId   资源id
     * @param mobilePhone  手机号
     * @param resourceType 资源类型
     */
    public AlbumOrderParam(String resourceId, String mobilePhone, int resourceType) {
        // requestType and thirdPartyType stay 0, which matches none of the constants above. A null
        // phone replaces the "" default.
        this.resourceId = resourceId;
        this.mobilePhone = mobilePhone;
        this.resourceType = resourceType;
    }

    /**
     * 要求显示二维码的下单参数
     *
     * @param resourceId      资源id
     * @param mobilePhone     手机号
     * @param resourceType    资源类型
     * @param thirdPartyType  付款方式：微信 or 支付宝
     * @param requestType     请求类型
     */
    public AlbumOrderParam(String resourceId, String mobilePhone, int resourceType, int requestType, int thirdPartyType) {
        // Parameter order is requestType then thirdPartyType. Pass REQUEST_TYPE_QR and one of the
        // THIRD_PARTY_TYPE_* values.
        this.resourceId = resourceId;
        this.mobilePhone = mobilePhone;
        this.resourceType = resourceType;
        this.requestType = requestType;
        this.thirdPartyType = thirdPartyType;
    }
}
