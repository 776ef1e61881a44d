/*
 * Asks the common URL's tvGetH5SubjByColId service for one page of subjects in a given column. The
 * column id, page number and size go into one H5SubParam, and the reply is parsed with
 * H5ListResult's token.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.H5SubParam;
import com.iflytek.aichang.tv.http.entity.response.H5ListResult;
import com.iflytek.aichang.tv.model.H5SubjectVo;
import com.iflytek.aichang.tv.model.Page;

public class H5ColumnRequest extends JsonRequest<H5ListResult> {

    static final String SERVICE_NAME = "tvGetH5SubjByColId";
    private String columnid;

    public H5ColumnRequest(int pageNo, int pageSize, String columnid, DefaultResponseDelivery1<H5ListResult> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new H5SubParam(columnid, pageNo, pageSize), responseDelivery1, responseDelivery1, H5ListResult.getTypeToken());

        // Stored so getTag can return it, which gives requests for different columns different
        // tags; a null id gives a null tag.
        this.columnid = columnid;
    }

    private static TypeToken<Page<H5SubjectVo>> getTypeToken() {
        TypeToken<Page<H5SubjectVo>> type = new TypeToken<Page<H5SubjectVo>>() {
        };
        return type;
    }

    @Override
    public String getTag() {
        return columnid;
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }
}
