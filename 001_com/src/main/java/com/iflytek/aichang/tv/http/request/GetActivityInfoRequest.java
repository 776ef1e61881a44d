/*
 * Requests activity details from the getActivityInfo service for a user and an activity id, with
 * the request body and the reply both defined as nested classes. Params carries ucid and
 * activityId on top of ReqBaseParam, and Result holds the decoded reply, in which every field is a
 * String. The class and its overrides are final, so the tag "getActivityInfo" and the version
 * "1.0" cannot be changed by subclassing.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

import java.io.Serializable;

public final class GetActivityInfoRequest extends JsonRequest<GetActivityInfoRequest.Result> {

    static final String SERVICE_NAME = "getActivityInfo";
    /**
     * An anonymous TypeToken is built inline here. It captures the same Result type that
     * Result.getTypeToken() returns.
     */
    public GetActivityInfoRequest(String ucid, String activityId, DefaultResponseDelivery1<Result> delivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new Params(ucid, activityId),
                delivery,
                delivery,
                new TypeToken<Result>() {
                }
        );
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
        public String actObj;
        @Expose
        public String beginTime;
        @Expose
        public String bgImg;
        @Expose
        public String cashBtnActive;
        @Expose
        public String cashBtnTxtColor;
        @Expose
        public String cashBtnUnchecked;
        @Expose
        public String cashCode;
        @Expose
        public String channel;
        @Expose
        public String endTime;
        @Expose
        public String isGetCode;
        @Expose
        public String name;
        @Expose
        public String recordActive;
        @Expose
        public String recordUnchecked;
        @Expose
        public String uuid;
        @Expose
        public String winListActive;
        @Expose
        public String winListUnchecked;

        /**
         * Returns a new anonymous TypeToken on each call.
         */
        public static TypeToken<Result> getTypeToken() {
            return new TypeToken<Result>() {
            };
        }
    }

    public static final class Params extends ReqBaseParam {
        @Expose
        private String ucid;
        @Expose
        private String activityId;

        /**
         * The constructor is package-private, so only code in this package builds these
         * parameters.
         */
        Params(String ucid, String activityId) {
            this.ucid = ucid;
            this.activityId = activityId;
        }
    }
}
