/*
 * Asks the musicToneSubService service for one page of tone subjects. The constructor wraps the
 * start number and page size into Params, with type fixed at 0. The type token from getTypeToken
 * marks the reply as a PageResult of ToneSubject. The request reports version 3.0, and one
 * listener takes both outcomes.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PageParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.ToneSubject;

public final class ToneSubRequest extends JsonRequest<PageResult<ToneSubject>> {
    static final String SERVICE_NAME = "musicToneSubService";

    public ToneSubRequest(int startNo, int pageSize,
                          DefaultResponseDelivery1<PageResult<ToneSubject>> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new Params(startNo, pageSize, 0), listener, listener,
                getTypeToken());
    }

    /**
     * A new token is built on each call; callers outside the constructor can reuse it to read the
     * same reply shape.
     */
    public final static TypeToken<PageResult<ToneSubject>> getTypeToken() {
        // The empty anonymous subclass keeps the full generic type, PageResult of ToneSubject, at
        // runtime, which a plain class literal would lose.
        return new TypeToken<PageResult<ToneSubject>>() {
        };
    }

    private static final class Params extends PageParam {

        /**
         * Set only by the constructor, and this request always passes 0.
         */
        @Expose
        private int type;

        public Params(int startNo, int pageSize, int type) {
            super(startNo, pageSize);
            this.type = type;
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
