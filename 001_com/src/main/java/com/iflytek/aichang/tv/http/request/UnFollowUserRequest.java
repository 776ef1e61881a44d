/*
 * Sends an unfollow for one user id to tvUnFollowUser at the common URL. It reuses FollowUserParam
 * for the body and gives NullResult's type token for the reply. One listener fills both callback
 * slots, and the service name is the tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.FollowUserParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

public class UnFollowUserRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvUnFollowUser";

    public UnFollowUserRequest(String userid, DefaultResponseDelivery1<NullResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new FollowUserParam(userid), listener, listener,
                NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
