/*
 * Uses the diyVideoUserDelete service both to delete and to list a user's DIY ringtones, and
 * operationType chooses the action. getDeleteRequest passes "1" with no paging, and
 * getQueryRequest passes "0" with a page number and size. Both go through the one constructor, and
 * the reply is parsed as a list of DiyRingtoneItem.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.DiyRingtoneMangeParam;
import com.iflytek.aichang.tv.http.entity.response.DiyRingtoneListResult.DiyRingtoneItem;

import java.util.List;

public class RingtoneManageRequest extends JsonRequest<List<DiyRingtoneItem>> {

    final static String SERVICE_NAME = "diyVideoUserDelete";

    /**
     * The paging values are Strings and are passed on unchanged. The factory methods below fix
     * operationType to "1" or "0".
     */
    public RingtoneManageRequest(String userId, String phoneNum, String operationType, String musicRingId, String pageNo, String pageSize, DefaultResponseDelivery1<List<DiyRingtoneItem>> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new DiyRingtoneMangeParam(userId,phoneNum,operationType,musicRingId,pageNo,pageSize),
                delivery,
                delivery,
                getTypeToken());
    }

    public static final TypeToken<List<DiyRingtoneItem>> getTypeToken() {
        return new TypeToken<List<DiyRingtoneItem>>() {
        };
    }

    /**
     * pageNo and pageSize are null here, so DiyRingtoneMangeParam receives null for both.
     */
    public static RingtoneManageRequest getDeleteRequest(String userId, String phoneNum, String musicRingId, DefaultResponseDelivery1<List<DiyRingtoneItem>> delivery){
        return new RingtoneManageRequest(userId,phoneNum,"1",musicRingId,null,null,delivery);
    }

    public static RingtoneManageRequest getQueryRequest(String userId, String phoneNum, String musicRingId, String pageNo, String pageSize, DefaultResponseDelivery1<List<DiyRingtoneItem>> delivery){
        return new RingtoneManageRequest(userId,phoneNum,"0",musicRingId,pageNo,pageSize,delivery);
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
