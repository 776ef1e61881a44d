/*
 * Stand-in for the TV-OS account SDK (com.aliyun.ams.tyid.TYIDManager), which is not in the repository.
 * There is no TV-OS account here: the login state is "not logged in" (-101, never 200), no login id,
 * and every bar-code request answers a bundle with "success" false.
 */
package com.aliyun.ams.tyid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class TYIDManager {
    public static final int STATE_NOT_LOGGED_IN = -101;
    public static final String KEY_SUCCESS = "success";

    private static TYIDManager instance;

    private TYIDManager() {
    }

    public static synchronized TYIDManager get(Context context) throws TYIDException {
        if (context == null) {
            throw new TYIDException("context is null");
        }
        if (instance == null) {
            instance = new TYIDManager();
        }
        return instance;
    }

    public int yunosGetLoginState() {
        return STATE_NOT_LOGGED_IN;
    }

    public String yunosGetLoginId() {
        return null;
    }

    public void yunosGetBarCode(TYIDManagerCallback<Bundle> callback, Handler handler) {
        fail(callback, handler);
    }

    public void yunosGetQrCodeToken(long time, String accessToken, TYIDManagerCallback<Bundle> callback,
                                    Handler handler) {
        fail(callback, handler);
    }

    public void yunosLoginByBarCode(String token, TYIDManagerCallback<Bundle> callback, Handler handler) {
        fail(callback, handler);
    }

    private static void fail(final TYIDManagerCallback<Bundle> callback, Handler handler) {
        final Bundle result = new Bundle();
        result.putBoolean(KEY_SUCCESS, false);
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(new Runnable() {
            @Override
            public void run() {
                callback.run(new TYIDManagerFuture<Bundle>() {
                    @Override
                    public Bundle getResult() {
                        return result;
                    }
                });
            }
        });
    }
}
