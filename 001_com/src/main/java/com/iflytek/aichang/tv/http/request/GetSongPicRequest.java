/*
 * Fetches a page of pictures for one song from tvGetPicsBySongId, sending the song id, page and
 * page size as a ResourcePicGetParam. The reply is decoded as PhotoGetResult, the same result type
 * GetUserPhotosRequest uses, and one listener handles both outcomes.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ResourcePicGetParam;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;

/**
 * @Description 获取歌曲的图片列表
 */
public class GetSongPicRequest extends JsonRequest<PhotoGetResult> {
    static final String SERVICE_NAME = "tvGetPicsBySongId";

    public GetSongPicRequest(String songId, int page, int sz, DefaultResponseDelivery1<PhotoGetResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ResourcePicGetParam(songId, page, sz), listener, listener, PhotoGetResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
