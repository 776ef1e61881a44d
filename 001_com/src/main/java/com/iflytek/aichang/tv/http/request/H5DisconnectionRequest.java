/*
 * Calls the multiscreen server's tvDisConnect service for a connection named by its queue name,
 * which travels inside a private subclass of the base parameters. The reply type is plain Object,
 * and the request reports version 1.0 with the base class tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

public final class H5DisconnectionRequest extends JsonRequest<Object> {

    static final String SERVICE_NAME = "tvDisConnect";

    public H5DisconnectionRequest(String queueName, DefaultResponseDelivery1<Object> responseDelivery1) {
        // The same multiscreen server that the connection was made on.
        super(UrlConfig.getMultiscreenUrl(), SERVICE_NAME, new Prams(queueName), responseDelivery1, responseDelivery1, getTypeToken());
    }

    public static final TypeToken<Object> getTypeToken() {
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return type;
    }

    @Override
    protected final String getVersion() {
        return "1.0";
    }

    /**
     * Extends the base parameters with a single queueName field, which is set once in the
     * constructor and has no getter.
     */
    private static final class Prams extends ReqBaseParam {

        private String queueName;

        Prams(String queueName) {
            this.queueName = queueName;
        }
    }
}
