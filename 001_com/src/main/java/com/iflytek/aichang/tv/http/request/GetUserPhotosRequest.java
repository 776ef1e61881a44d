/*
 * Fetches a page of a user's photos from tvGetUserPhotos, sending ucid, page and page size in a
 * PhotoGetByUserParam and decoding PhotoGetResult. One listener object receives both success and
 * error, and the tag is the service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PhotoGetByUserParam;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;

/**
 * 获取用户图片列表的请求
 *
 */
public class GetUserPhotosRequest extends JsonRequest<PhotoGetResult>
{
    static final String SERVICE_NAME = "tvGetUserPhotos";

    public GetUserPhotosRequest(String ucid, int page, int sz, DefaultResponseDelivery1<PhotoGetResult> listener)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new PhotoGetByUserParam(ucid, page, sz), listener, listener,
                PhotoGetResult.getTypeToken());
    }

    @Override
    public String getTag()
    {
        return SERVICE_NAME;
    }
}
