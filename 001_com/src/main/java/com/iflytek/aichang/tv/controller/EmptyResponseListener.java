/*
 * Response listener that does nothing on success, failure or error, for requests sent without
 * using their reply; it is built with an H5ActivityManager.
 */
package com.iflytek.aichang.tv.controller;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;

public final class EmptyResponseListener implements DefaultResponseDelivery1.ResponseListener {
    final H5ActivityManager manager;

    public EmptyResponseListener(H5ActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponseSuccess(Object response) {

    }

    @Override
    public final void onResponseFailed(Object response, boolean networkError) {

    }

    @Override
    public final void onResponseError(VolleyError error) {

    }
}
