/*
 * Requests a cashing code from getCashingCode for a user, an activity and a phone number, with the
 * body and the reply defined as nested classes. The reply carries one String, cashCode. The class
 * and its overrides are final, which pins the tag "getCashingCode" and the version "1.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

import java.io.Serializable;

public final class GetCashingCodeRequest extends JsonRequest<GetCashingCodeRequest.Result> {

    static final String SERVICE_NAME = "getCashingCode";

    /**
     * Params takes ucid before activityId here, while its fields are declared with activityId
     * first. The delivery is passed as both listeners.
     */
    public GetCashingCodeRequest(String ucid, String activityId, String phone, DefaultResponseDelivery1<Result> delivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new Params(ucid, activityId, phone),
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

    /**
     * Gson fills cashCode from the reply. Without one in the reply, the field stays null.
     */
    public static final class Result implements Serializable {
        @Expose
        public String cashCode;

        public static TypeToken<Result> getTypeToken() {
            return new TypeToken<Result>() {
            };
        }
    }

    public static final class Params extends ReqBaseParam {
        @Expose
        private String activityId;
        @Expose
        private String ucid;
        @Expose
        private String phone;

        /**
         * The constructor is package-private, so only this package can build the body.
         */
        Params(String ucid, String activityId, String phone) {
            this.activityId = activityId;
            this.ucid = ucid;
            this.phone = phone;
        }
    }
}
