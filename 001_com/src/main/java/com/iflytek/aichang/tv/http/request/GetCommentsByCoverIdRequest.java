/*
 * Fetches one page of comments on a cover from tvGetCommentsByCoverId, decoded as
 * CommentsByCoverIdResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CoverIdParam;
import com.iflytek.aichang.tv.http.entity.response.CommentsByCoverIdResult;

public class GetCommentsByCoverIdRequest extends JsonRequest<CommentsByCoverIdResult> {

    static final String SERVICE_NAME = "tvGetCommentsByCoverId";

    /**
     * Cover id, page number and page size are wrapped in CoverIdParam. The one delivery object
     * gets both the success and the error callbacks.
     */
    public GetCommentsByCoverIdRequest(String coverId, int pageNum, int pageSize, DefaultResponseDelivery1<CommentsByCoverIdResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new CoverIdParam(coverId, pageNum, pageSize),
                responseDelivery,
                responseDelivery,
                CommentsByCoverIdResult.getTypeToken()
        );
    }

    /**
     * The tag is the service name.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
