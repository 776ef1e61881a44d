/*
 * Sends an activity request whose service name is supplied by the caller, with user, scene and
 * activity ids in an H5ActivityParam. It decodes H5ActivityResult and reports version "1.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.H5ActivityParam;
import com.iflytek.aichang.tv.http.entity.response.H5ActivityResult;

//页面活动请求
public class H5ActivityRequest extends JsonRequest<H5ActivityResult> {
    public static final String STAY = "stay";
    public static final String LEAVE = "leave";
    private String mH5Tag;

    public H5ActivityRequest(String scenId, String userId, String activityId, String tag, DefaultResponseDelivery1<H5ActivityResult> listener) {
        // The tag argument serves as the service name and, through mH5Tag, as the tag, e.g.
        // passing STAY sends service "stay" tagged "stay". userId goes into H5ActivityParam before
        // scenId, the reverse of the constructor's order.
        super(UrlConfig.getCommonUrl(), tag, new H5ActivityParam(userId, scenId, activityId), listener, listener, H5ActivityResult.getTypeToken());
        mH5Tag = tag;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return mH5Tag;
    }
}
