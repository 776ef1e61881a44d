/*
 * Acts as both the Volley error listener and the success listener for one request, and turns each
 * outcome into one of three ResponseListener calls: transport error, server-reported failure or
 * success. When enabled, it shows a default toast for network errors and for one server status,
 * and tells the listener whether a toast was already shown.
 */
package com.iflytek.aichang.tv.http;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.CommonModule.CommonModuleIds;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;

/**
 * 默认请求结果回调<br/>
 * 1.请求异常<br/>
 * 2.服务器异常<br/>
 * 3.成功
 */
public class DefaultResponseDelivery1<T> implements Response.ErrorListener, Response.Listener<ResponseEntity<T>> {
    private ResponseListener<ResponseEntity<T>> mResponseListener;

    /**
     * Defaults to showing the toasts.
     */
    public DefaultResponseDelivery1(ResponseListener<ResponseEntity<T>> responseListener) {
        this(responseListener, true);
    }

    private boolean needToastNetWorkError;// 是否需要显示默认的网络异常

    public DefaultResponseDelivery1(ResponseListener<ResponseEntity<T>> responseListener, boolean needToastNetWorkError) {
        mResponseListener = responseListener;
        this.needToastNetWorkError = needToastNetWorkError;
    }

    public interface ResponseListener<T> {
        void onResponseError(VolleyError volleyError);

        void onResponseFailed(T response, boolean hasBeenToasted);

        void onResponseSuccess(T response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast comes first and the listener is still called, so listeners should not show a
        // second network message when toasting is on.
        if (needToastNetWorkError) {
            ToastUtils.showResource(CommonModuleIds.StringIds.net_error);
        }
        mResponseListener.onResponseError(error);
    }

    @Override
    public void onResponse(ResponseEntity<T> response) {
        if (response == null) {
            mResponseListener.onResponseFailed(response, false);
        } else if (!response.isSuccess()) {
            boolean hasBeenToasted = false;// 是否已经toast
            if (needToastNetWorkError) {
                // Only status -1099 with a non-empty Message is toasted, using that Message text;
                // any other failure leaves hasBeenToasted false so the listener can show its own
                // text.
                if (response.Status == -1099 && !TextUtils.isEmpty(response.Message)) {
                    ToastUtils.logAndShow(response.Message);
                    hasBeenToasted = true;
                }
            }
            mResponseListener.onResponseFailed(response, hasBeenToasted);
        } else {
            mResponseListener.onResponseSuccess(response);
        }
    }
}
