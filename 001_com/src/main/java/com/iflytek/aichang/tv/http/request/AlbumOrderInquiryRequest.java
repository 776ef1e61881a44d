/*
 * Builds a JSON request to the digitalAlbumOrderSearch service on the common URL and sends the
 * order number as its parameter. The one delivery object fills both delivery slots of the
 * JsonRequest constructor. The reply is parsed into an AlbumOrderInquiryResult, whose orderSuccess
 * checks for status "4".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AlbumOrderInquiryParam;
import com.iflytek.aichang.tv.http.entity.response.AlbumOrderInquiryResult;

public class AlbumOrderInquiryRequest extends JsonRequest<AlbumOrderInquiryResult> {

    final static String SERVICE_NAME = "digitalAlbumOrderSearch";

    public AlbumOrderInquiryRequest(String orderNo, DefaultResponseDelivery1<AlbumOrderInquiryResult> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new AlbumOrderInquiryParam(orderNo),
                delivery,
                delivery,
                AlbumOrderInquiryResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
