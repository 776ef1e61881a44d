/*
 * Fetches a user's profile from tvGetUserInfoById and decodes GetUserInfoResult. It sends the user
 * id, login type and an isSelf flag in a RequestUserInfoParam, and reports version "3.0" in place
 * of the base default.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RequestUserInfoParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;

/**
 * 获取用户信息
 *
 */
public class GetUserInfoRequest extends JsonRequest<GetUserInfoResult>
{
    static final String SERVICE_NAME = "tvGetUserInfoById";


    /**
     * This shorter form always sends isSelf as false; use the four-argument constructor to send
     * true.
     */
    public GetUserInfoRequest(String ucId, String login_type, DefaultResponseDelivery1<GetUserInfoResult> listener)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RequestUserInfoParam(ucId,login_type,false), listener, listener, GetUserInfoResult.getTypeToken());
    }

    public GetUserInfoRequest(String ucId, String login_type, boolean isSelf, DefaultResponseDelivery1<GetUserInfoResult> listener)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RequestUserInfoParam(ucId,login_type,isSelf), listener, listener, GetUserInfoResult.getTypeToken());
    }
    @Override
    protected String getVersion()
    {
        return "3.0";
    }

    @Override
    public String getTag()
    {
        return SERVICE_NAME;
    }
}
