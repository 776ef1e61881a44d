/*
 * Holds the pre-order reply, which Gson fills from the exposed fields using the token from
 * getTypeToken, and turns it into an OrderInfo. toOrderInfo copies the order, price, product,
 * device and carrier fields, marks the result as a digital album, and builds a new description
 * from the caller's content text. qrCodeImage, orderNo, FeeRequestSeq, SDKSeq, retCode,
 * orderStatus and the reply's own desc are not copied.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

/**
 * 服务名：digitalAlbumPreOrder
 * 数字专辑的预订单
 *
 */
public class DigitalAlbumOrder {

    /**
     * 二维码图片
     */
    @Expose
    public String qrCodeImage;

    /**
     * 订购码
     */
    @Expose
    public String order;

    /**
     * 预付费订单号
     */
    @Expose
    public String orderNo;

    /**
     * 移动定购关系ID
     */
    @Expose
    public String spId;

    /**
     * 联通订购关系ID
     */
    @Expose
    public String cpId;

    /**
     * 产品Id
     */
    @Expose
    public String productId;

    /**
     * 机顶盒硬件ID
     */
    @Expose
    public String DID;

    /**
     * 传输参数
     */
    @Expose
    public String hold2;

    /**
     * 描述（数字专辑xx）
     */
    @Expose
    public String desc;

    /**
     * 计费请求流水号
     */
    @Expose
    public String FeeRequestSeq;

    /**
     * 价格
     */
    @Expose
    public int price;

    /**
     * 内容Id
     */
    @Expose
    public String contentId;

    /**
     * 是否为包月产品
     */
    @Expose
    public boolean isMonthly;

    /**
     * SDK生成的唯一订单号
     */
    @Expose
    public String SDKSeq;

    /**
     * 响应码
     */
    @Expose
    public String retCode;

    /**
     * 订单状态，见AlbumOrderInquiryResult
     */
    @Expose
    public String orderStatus;

    public static final TypeToken<DigitalAlbumOrder> getTypeToken(){
        return new TypeToken<DigitalAlbumOrder>(){};
    }

    /**
     * isComplete picks the description prefix. A value of 1 gives "数字专辑 " plus content, and any
     * other value gives "单曲 " plus content, so content "X" with isComplete 0 becomes "单曲 X".
     */
    public OrderInfo toOrderInfo(String content, int isComplete) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.isDigitalAlbum = true;
        orderInfo.spId = spId;
        orderInfo.price = price;
        if(isComplete == 1){
            orderInfo.desc = "数字专辑 " + content;
        } else {
            orderInfo.desc = "单曲 " + content;
        }
        orderInfo.contentId = contentId;
        orderInfo.productId = productId;
        orderInfo.isMonthly = isMonthly;
        orderInfo.DID = DID;
        orderInfo.order = order;
        orderInfo.cpId = cpId;
        orderInfo.hold2 = hold2;
        return orderInfo;
    }
}
