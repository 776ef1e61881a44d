/*
 * Builds a request to the digitalAlbumPreOrder service, and the reply is parsed into a
 * DigitalAlbumOrder. The two constructors fill AlbumOrderParam differently. One uses the hardware
 * ID, content ID and SDK sequence. The other uses the content and product IDs, the sequence, a
 * request count and a fee.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AlbumOrderParam;
import com.iflytek.aichang.tv.http.entity.response.DigitalAlbumOrder;

public class AlbumOrderRequest extends JsonRequest<DigitalAlbumOrder> {

    final static String SERVICE_NAME = "digitalAlbumPreOrder";

    /**
     * The same delivery object is passed for both delivery slots, in this constructor and in the
     * next.
     */
    public AlbumOrderRequest(String DID, String contentId, int sdkSeq, DefaultResponseDelivery1<DigitalAlbumOrder> delivery) {
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new AlbumOrderParam(DID, contentId, sdkSeq),
                delivery,
                delivery,
        DigitalAlbumOrder.getTypeToken());
    }

    public AlbumOrderRequest(String contentId, String productId, int sdkSeq, int reqCount, int fee, DefaultResponseDelivery1<DigitalAlbumOrder> delivery) {
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new AlbumOrderParam(contentId, productId, sdkSeq, reqCount, fee),
                delivery,
                delivery,
                DigitalAlbumOrder.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * Every instance returns the service name as its tag, so all requests of this kind share one
     * tag.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
