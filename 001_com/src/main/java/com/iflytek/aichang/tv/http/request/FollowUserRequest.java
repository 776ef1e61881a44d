/*
 * Follows a user through tvFollowUser, sending the given id in a FollowUserParam and decoding the
 * reply as NullResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.FollowUserParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

/**
 * 添加关注记录
 */
public class FollowUserRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvFollowUser";

    /**
     * The delivery object serves as both listener and error listener.
     */
    public FollowUserRequest(String id, DefaultResponseDelivery1<NullResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new FollowUserParam(id), defaultResponseDelivery,
                defaultResponseDelivery, NullResult.getTypeToken());
    }

    /**
     * The tag is the service name, shared by every follow request.
     */
    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
