/*
 * Sends a mobile number and a target id to "tvSendFlower" and expects an empty NullResult as the
 * result.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SendFlowerParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public class SendFlowerRequest extends JsonRequest<NullResult> {
    static final String SERVICE_NAME = "tvSendFlower";

    /**
     * Unlike most requests here, this takes separate Volley success and error listeners. The
     * success listener is typed on ResponseEntity<NullResult>, the wrapper around the result.
     */
    public SendFlowerRequest(String mobile, String targetId,
            Response.Listener<ResponseEntity<NullResult>> listener, Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SendFlowerParam(mobile, targetId),
                listener, errorListener, NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
