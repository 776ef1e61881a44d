/*
 * Reports the outcome of a channel activity to tvChannelActivityResult: channel id cId, playIds
 * and choosedIds go into a ChannelActivityResultParam, and the reply is decoded as NullResult. The
 * two constructors build the same body and differ only in how the callbacks are wired.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ChannelActivityResultParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * 上报频道活动结果
 */
public class ChannelActivityResultRequest extends JsonRequest<NullResult>
{
    static final String SERVICE_NAME = "tvChannelActivityResult";

    /**
     * Here the single delivery object fills both callback slots.
     */
    public ChannelActivityResultRequest(String cId, String playIds, String choosedIds, DefaultResponseDelivery1<NullResult> defaultResponseDelivery)
    {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ChannelActivityResultParam(cId, playIds, choosedIds),
                defaultResponseDelivery, defaultResponseDelivery, NullResult.getTypeToken());
    }

    /**
     * The same request with the reply and the network error handled by separate listeners.
     */
    public ChannelActivityResultRequest(String cId, String playIds, String choosedIds, Response.Listener<ResponseEntity<NullResult>> listener,
                                        Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ChannelActivityResultParam(cId, playIds, choosedIds),
                listener, errorListener, NullResult.getTypeToken());
    }

    /**
     * Both constructors share version 3.1, the only 3.1 among these requests, so changing it
     * affects either way of building the call.
     */
    @Override
    protected String getVersion() {
        return "3.1";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
