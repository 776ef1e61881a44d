/*
 * Fetches one page of photos attached to a cover from tvGetPhotosByCoverId, decoded as
 * PhotoGetResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PhotoGetParam;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;

public class GetCoverPhotosRequest extends JsonRequest<PhotoGetResult> {

    static final String SERVICE_NAME = "tvGetPhotosByCoverId";

    /**
     * Cover id, page number and page size go into PhotoGetParam. The delivery handles both success
     * and error.
     */
    public GetCoverPhotosRequest(String coverId, int pageNum, int pageSize, DefaultResponseDelivery1<PhotoGetResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new PhotoGetParam(coverId, pageNum, pageSize),
                responseDelivery,
                responseDelivery,
                PhotoGetResult.getTypeToken()
        );
    }

    /**
     * Fixed tag, the service name.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
