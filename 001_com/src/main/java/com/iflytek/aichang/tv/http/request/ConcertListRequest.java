/*
 * Pages through concerts via tvConcertList: type, page and pageSize go into a ConcertListParam,
 * and the reply is decoded as ConcertListResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ConcertListParam;
import com.iflytek.aichang.tv.http.entity.response.ConcertListResult;

/*
* 获取直播列表
*/
public class ConcertListRequest extends JsonRequest<ConcertListResult> {

    /**
     * Int codes 0 to 6; the first five match ConcertItemRequest's codes by name and value, and the
     * last two exist only here.
     */
    public static final int ALL = 0;
    public static final int PREVIEW = 1;
    public static final int LIVE = 2;
    public static final int REVIEW = 3;
    public static final int TAB = 4;
    public static final int MIGU_CONCERT = 5;
    public static final int MIGU_NEW = 6;

    static final String SERVICE_NAME = "tvConcertList";

    /**
     * type, page and pageSize are handed to ConcertListParam as given, and the delivery object
     * takes both outcomes.
     */
    public ConcertListRequest(int type, int page, int pageSize,
                              DefaultResponseDelivery1<ConcertListResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ConcertListParam(type, page, pageSize),
                defaultResponseDelivery, defaultResponseDelivery, ConcertListResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
