/*
 * Requests one page of a user's fans by sending the user id, page number and page size in
 * RequestMyFriendsParam, and parses GetFriendResult. GetMyFriendsRequest uses the same parameter
 * and result types and differs only in service name.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RequestMyFriendsParam;
import com.iflytek.aichang.tv.http.entity.response.GetFriendResult;

public class GetMyFansRequest extends JsonRequest<GetFriendResult> {

    //服务名
    static final String SERVICE_NAME = "tvGetFans";

    /**
     * There is no getVersion override, so the base request's version is used.
     */
    public GetMyFansRequest(String userid, int pageNo, int pagesize, DefaultResponseDelivery1<GetFriendResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetMyFansRequest.SERVICE_NAME, new RequestMyFriendsParam(userid, pageNo, pagesize), delivery,
                delivery, GetFriendResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return GetMyFansRequest.SERVICE_NAME;
    }

}
