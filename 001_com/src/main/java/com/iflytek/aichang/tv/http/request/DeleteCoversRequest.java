/*
 * Deletes covers by id through tvDelCoverById: the list of IdEntity is wrapped in a
 * CoverDeleteParam, and the reply is decoded as NullResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CoverDeleteParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.model.IdEntity;

import java.util.List;

/**删除封面
 */
public class DeleteCoversRequest extends JsonRequest<NullResult>{

    static final String SERVICE_NAME = "tvDelCoverById";
    /**
     * The ids list goes into the param as given; one delivery object receives both the reply and
     * any error.
     */
    public DeleteCoversRequest(List<IdEntity> ids, DefaultResponseDelivery1<NullResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CoverDeleteParam(ids),
                defaultResponseDelivery, defaultResponseDelivery, NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
