/*
 * Fetches a page of an activity's winners from getWinningList. The nested Params carries activity
 * id, page and limit on top of the base request fields. The reply is decoded into Result, whose
 * list holds WinningInfo entries; GetUserBattleRecordRequest reuses WinningInfo for its own
 * result. The class and its overrides are final, and version "1.0" is reported.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class GetWinningListRequest extends JsonRequest<GetWinningListRequest.Result> {

    static final String SERVICE_NAME = "getWinningList";

    public GetWinningListRequest(String activityId, int page, int limit, DefaultResponseDelivery1<Result> listener) {
        // The inline token describes the same type as Result.getTypeToken().
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new Params(activityId, page, limit), listener, listener, new TypeToken<Result>() {
        });
    }


    @Override
    public final String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected final String getVersion() {
        return "1.0";
    }

    public static final class Result implements Serializable {
        @Expose
        public List<WinningInfo> winningList;

        public static TypeToken<Result> getTypeToken() {
            return new TypeToken<Result>() {
            };
        }
    }

    public static final class WinningInfo implements Serializable {
        @Expose
        public long date;
        @Expose
        public String prizeName;
        @Expose
        public String cashCode;
        @Expose
        public String phone;
        @Expose
        public String ucid;
    }

    public static final class Params extends ReqBaseParam {
        @Expose
        private String activityId;
        @Expose
        private int page;
        @Expose
        private int limit;

        /**
         * Fields are package-private to set and have no getters; Gson reads them by reflection
         * when building the request body.
         */
        Params(String activityId, int page, int limit) {
            this.activityId = activityId;
            this.page = page;
            this.limit = limit;
        }
    }
}
