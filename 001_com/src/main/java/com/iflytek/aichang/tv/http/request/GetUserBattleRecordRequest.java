/*
 * Fetches a user's battle record from the getUserBattle service. The nested Params adds a ucid to
 * the base request fields. The reply is decoded into the nested Result, a list of winning entries
 * that reuses GetWinningListRequest.WinningInfo. The class and its overrides are final, and it
 * reports version "1.0".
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
public final class GetUserBattleRecordRequest extends JsonRequest<GetUserBattleRecordRequest.Result> {

    static final String SERVICE_NAME = "getUserBattle";

    public GetUserBattleRecordRequest(String ucid, DefaultResponseDelivery1<Result> listener) {
        // Builds its type token inline; it describes the same Result type as
        // Result.getTypeToken().
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new Params(ucid), listener, listener, new TypeToken<Result>() {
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
        public List<GetWinningListRequest.WinningInfo> winningList;

        public static TypeToken<Result> getTypeToken() {
            return new TypeToken<Result>() {
            };
        }
    }

    public static final class Params extends ReqBaseParam {
        @Expose
        private String ucid;

        Params(String ucid) {
            this.ucid = ucid;
        }
    }


}
