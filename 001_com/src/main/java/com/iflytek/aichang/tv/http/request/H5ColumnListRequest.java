/*
 * Builds a paged request to the common URL's tvH5ColumnList service, sending page number and size
 * and parsing the reply with the result type's own token. The tag is the service name, and the
 * version override reports 3.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PageParam;
import com.iflytek.aichang.tv.http.entity.response.H5ColumnListResult;
import com.iflytek.aichang.tv.model.H5ColumnVo;
import com.iflytek.aichang.tv.model.Page;

public class H5ColumnListRequest extends JsonRequest<H5ColumnListResult> {

    static final String SERVICE_NAME = "tvH5ColumnList";

    public H5ColumnListRequest(int pageNo, int pageSize, DefaultResponseDelivery1<H5ColumnListResult> responseDelivery1) {
        // The same delivery object fills both delivery slots of the base constructor, and the
        // token comes from H5ColumnListResult rather than from this class's private getTypeToken.
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PageParam(pageNo, pageSize), responseDelivery1, responseDelivery1, H5ColumnListResult.getTypeToken());
    }

    private static TypeToken<Page<H5ColumnVo>> getTypeToken() {
        TypeToken<Page<H5ColumnVo>> type = new TypeToken<Page<H5ColumnVo>>() {
        };
        return type;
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
