/*
 * Requests launch-screen picture data from tvSplashPic with a bare ReqBaseParam and decodes
 * GetSplashResult. Unlike the other requests here, it takes separate Volley success and error
 * listeners, and the success listener is typed on ResponseEntity<GetSplashResult>.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetSplashResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * 获取启动页图片信息
 */
public class GetSplashRequest extends JsonRequest<GetSplashResult>
{
    static final String SERVICE_NAME = "tvSplashPic";

    public GetSplashRequest(Response.Listener<ResponseEntity<GetSplashResult>> listener, Response.ErrorListener errorListener)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), listener, errorListener, GetSplashResult.getTypeToken());
    }

    @Override
    public String getTag()
    {
        return SERVICE_NAME;
    }
}
