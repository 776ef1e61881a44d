/*
 * Splits a Volley success callback into a failed or a successful outcome for a ResponseListener,
 * judged by ResponseEntity.isSuccess(). Transport errors are not handled here, so the caller needs
 * its own Response.ErrorListener.
 */
package com.iflytek.aichang.tv.http;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * 默认请求结果回调<br/>
 * 1.服务器异常<br/>
 * 2.成功
 */
public class DefaultResponseDelivery<T> implements Response.Listener<ResponseEntity<T>> {
    private ResponseListener<ResponseEntity<T>> mResponseListener;

    public DefaultResponseDelivery(ResponseListener<ResponseEntity<T>> responseListener) {
        mResponseListener = responseListener;
    }

    public interface ResponseListener<T> {
        void onResponseFailed(T response);

        void onResponseSuccess(T response);
    }

    @Override
    public void onResponse(ResponseEntity<T> response) {
        // A null entity is reported through onResponseFailed with null, so implementations must
        // check it before reading it.
        if ((response == null) || (!response.isSuccess())) {
            mResponseListener.onResponseFailed(response);
        } else {
            mResponseListener.onResponseSuccess(response);
        }
    }
}
