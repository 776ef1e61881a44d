/*
 * Asks tvGetKSongInfoById for the details of one song resource and decodes them as
 * SongGetUrlResult, with the same listener on both callback paths.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongGetUrlParam;
import com.iflytek.aichang.tv.http.entity.response.SongGetUrlResult;

/**
 * 获取歌曲的真实地址的请求
 *
 */
public class GetSongUrlRequest extends JsonRequest<SongGetUrlResult>
{
    static final String SERVICE_NAME = "tvGetKSongInfoById";
    /**
     * Kept only for getTag, so each song resource number gives its own tag instead of one shared
     * service-name tag.
     */
    private final String resourceno;


    public GetSongUrlRequest(String resourceno, DefaultResponseDelivery1<SongGetUrlResult> responseListener)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SongGetUrlParam(resourceno), responseListener, responseListener, SongGetUrlResult
                .getTypeToken());
        this.resourceno = resourceno;
    }


    @Override
    public String getTag()
    {
        return resourceno;
    }
}
