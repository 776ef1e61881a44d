/*
 * Reports a payment result to the tvVipPayResultReport service. Unlike the other requests, which
 * use the default common URL, it sends to a common URL chosen by a key that the caller supplies.
 * The nested Param adds ucid, order id, phone number and pay type to the base parameters. The
 * reply is parsed into the empty nested Result, and the request reports version 3.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

public class MobileDataActivityReport extends JsonRequest<MobileDataActivityReport.Result> {

    static final String SERVICE_NAME = "tvVipPayResultReport";




    public class Result {

    }
    public static class Param extends ReqBaseParam{
        @Expose
        @SerializedName("ucid")
        public String ucid;
        @Expose
        @SerializedName("orderId")
        public String orderId;
        @Expose
        @SerializedName("phoneNumber")
        public String phoneNumber;
        @Expose
        @SerializedName("payType")
        public int payType;

        public Param(String ucid, String orderId, String phoneNumber, int payType) {
            this.ucid = ucid;
            this.orderId = orderId;
            this.phoneNumber = phoneNumber;
            this.payType = payType;
        }
    }

    /**
     * These equal the serialized names of Param's payType and orderId fields.
     */
    public static final String PAY_TYPE = "payType";
    public static final String ORDER_ID = "orderId";

    /**
     *
     * @param urlKey 传给 UrlConfig.getCommonUrl 用于确定请求地址
     * @param ucid
     * @param orderId 订单号
     * @param phoneNumber
     * @param payType
     * @param responseDelivery1
     */
    public MobileDataActivityReport(String urlKey,
                                    String ucid,
                                    String orderId,
                                    String phoneNumber,
                                    int payType,
                                    DefaultResponseDelivery1<Result> responseDelivery1) {
        // Builds the TypeToken inline as an anonymous subclass, since Result declares no token
        // method of its own.
        super(UrlConfig.getCommonUrl(urlKey), SERVICE_NAME,
                new Param(ucid, orderId, phoneNumber, payType),
                responseDelivery1, responseDelivery1,
                new TypeToken<Result>() {
                });
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
    @Override
    protected String getVersion() {
        return "3.0";
    }
}
