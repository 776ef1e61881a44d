/*
 * Sends channelId and songKey as a ChannelActivityProcParam to tvChannelActivityProc and decodes
 * the reply as ChannelActivityProcResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ChannelActivityProcParam;
import com.iflytek.aichang.tv.http.entity.response.ChannelActivityProcResult;

/**
 * 频道活动
 */
public class ChannelActivityProcRequest extends JsonRequest<ChannelActivityProcResult>
{
    static final String SERVICE_NAME = "tvChannelActivityProc";

    /**
     * One delivery object serves as both listener and error listener, so success and failure reach
     * the same place.
     */
    public ChannelActivityProcRequest(String channelId, String songKey, DefaultResponseDelivery1<ChannelActivityProcResult> defaultResponseDelivery)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ChannelActivityProcParam(channelId, songKey),
                defaultResponseDelivery, defaultResponseDelivery, ChannelActivityProcResult.getTypeToken());
    }

    /**
     * Reports version 3.0, the value also used by the concert banner, config and CDN diagnostic
     * requests.
     */
    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
