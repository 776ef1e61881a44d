/*
 * Hands a finished splash download back to OutJumpManager, whose loadSplashBitmap decodes it in
 * the background and supersedes any decode still running.
 */
package com.iflytek.aichang.tv.controller;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class SplashImageCallback extends RequestCallBack<File> {
    final OutJumpManager manager;

    SplashImageCallback(OutJumpManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(ResponseInfo<File> response) {
        manager.loadSplashBitmap(response.result);
    }

    /**
     * Failures are ignored, so a bitmap decoded earlier from the cached file remains.
     */
    @Override
    public final void onFailure(HttpException error, String errorMsg) {
    }
}
