/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. HttpHandler: the
 * handle of one running request; cancel stops it and reports onCancelled instead of a result.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import okhttp3.Call;

public class HttpHandler<T> {

    /** Smallest gap between two progress reports, in ms. */
    private static final long PROGRESS_INTERVAL = 100L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestCallBack<T> callback;
    private volatile Call call;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private long lastProgressTime;

    HttpHandler(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    public void cancel() {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        finished = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    void notifyStart() {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onStart();
                }
            }
        });
    }

    void notifyLoading(final long total, final long current, final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        // Progress reports come at most every 100 ms here; xUtils instead spaces them by the
        // callback's rate, which is 1000 ms unless set and never under 200 ms.
        if (!force && now - lastProgressTime < PROGRESS_INTERVAL) {
            return;
        }
        lastProgressTime = now;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onLoading(total, current, uploading);
                }
            }
        });
    }

    void notifySuccess(final ResponseInfo<T> info) {
        if (cancelled) {
            return;
        }
        finished = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onSuccess(info);
                }
            }
        });
    }

    void notifyFailure(final HttpException error, final String msg) {
        if (cancelled) {
            return;
        }
        finished = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled) {
                    callback.onFailure(error, msg);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
