/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. RequestCallBack:
 * the callbacks of one request, all called on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * @param total       bytes in all, -1 when unknown
     * @param current     bytes done so far
     * @param isUploading true while a request body is being sent
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
