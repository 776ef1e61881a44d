/*
 * Changes a user's video ring setting through videoToneSettingService at version 1.0. The user id,
 * tone number and integer tone status go into VideoRingManageParam. The reply is typed as
 * RingManageResult, and a single listener gets both outcomes.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.VideoRingManageParam;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;

public class VideoRingManageRequest extends JsonRequest<RingManageResult> {

    static final String SERVICE_NAME = "videoToneSettingService";

    public VideoRingManageRequest(String userId, String toneNo, int toneStatus, DefaultResponseDelivery1<RingManageResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new VideoRingManageParam(userId, toneNo, toneStatus), listener, listener,
                RingManageResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
