/*
 * Looks up the files of one tone. The tone id goes into Params and is sent to the common URL under
 * musicToneFileService at version 3.0. The reply is read into the nested Result, whose only field
 * is a list of ToneUrl. One listener serves both callbacks.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.model.ToneUrl;

import java.util.List;

public final class ToneVideoUrlRequest extends JsonRequest<ToneVideoUrlRequest.Result> {
    static final String SERVICE_NAME = "musicToneFileService";

    public ToneVideoUrlRequest(String toneId,
                               DefaultResponseDelivery1<Result> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new Params(toneId), listener, listener,
                Result.getTypeToken());
    }

    /**
     * Reply shape for this call alone, so it lives inside the request class and supplies its own
     * type token.
     */
    public static final class Result {
        /**
         * The JSON key differs from the field name, so the annotation maps musicToneFileVoList
         * onto list.
         */
        @SerializedName("musicToneFileVoList")
        @Expose
        public List<ToneUrl> list;

        public final static TypeToken<ToneVideoUrlRequest.Result> getTypeToken() {
            return new TypeToken<ToneVideoUrlRequest.Result>() {
            };
        }
    }


    /**
     * Extends ReqBaseParam rather than PageParam, because this lookup is not paged.
     */
    private static final class Params extends ReqBaseParam {

        @Expose
        private String toneId;

        public Params(String toneId) {
            super();
            this.toneId = toneId;
        }
    }

    @Override
    public final Object getTag() {
        // The service name, so a pending request can be cancelled by it.
        return SERVICE_NAME;
    }

    @Override
    protected final String getVersion() {
        return "3.0";
    }

}
