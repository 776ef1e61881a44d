/*
 * Fetches one page of tones inside one tone subject. The start number, page size and subject id go
 * into Params, and the reply is typed as a PageResult of Tone through getTypeToken. The call
 * reports version 3.0 and tags itself with the musicToneSubDetailService name, and one listener
 * gets both outcomes.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PageParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.Tone;

public final class ToneVideoListRequest extends JsonRequest<PageResult<Tone>> {
    static final String SERVICE_NAME = "musicToneSubDetailService";

    public ToneVideoListRequest(int startNo, int pageSize, String subId,
                                DefaultResponseDelivery1<PageResult<Tone>> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new Params(startNo, pageSize, subId), listener, listener,
                getTypeToken());
    }

    public final static TypeToken<PageResult<Tone>> getTypeToken() {
        // The anonymous subclass carries the generic argument, Tone inside PageResult, so the JSON
        // can be read into the right element type.
        return new TypeToken<PageResult<Tone>>() {
        };
    }

    private static final class Params extends PageParam {

        /**
         * The subject id is stored exactly as the caller passes it, null included.
         */
        @Expose
        private String musicSubId;

        public Params(int startNo, int pageSize, String musicSubId) {
            super(startNo, pageSize);
            this.musicSubId = musicSubId;
        }
    }

    /**
     * The service name, so every call returns the same tag and pending requests can be cancelled
     * by it.
     */
    @Override
    public final Object getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected final String getVersion() {
        return "3.0";
    }
}
