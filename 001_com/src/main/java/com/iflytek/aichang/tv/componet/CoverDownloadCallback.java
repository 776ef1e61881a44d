/*
 * Completes a tip-image download started by ComponentConfigManager.requestConfig. On success it
 * stores the image URL under its preference key, marking the cached file current, and switches the
 * login tip photo when a photo key is given. A failure stores nothing, so the key stays empty and
 * a later config response downloads again.
 */
package com.iflytek.aichang.tv.componet;

import android.text.TextUtils;

import com.iflytek.aichang.tv.common.SettingsManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class CoverDownloadCallback extends RequestCallBack<File> {
    final String value;

    CoverDownloadCallback(ComponentConfigManager componentConfigManager, String key, String value, String photoKey) {
        this.manager = componentConfigManager;
        this.key = key;
        this.value = value;
        this.photoKey = photoKey;
    }

    final String key;
    final String photoKey;


    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        SettingsManager.getInstance().putString2(key, value);
        if (!TextUtils.isEmpty(photoKey))
            SettingsManager.getInstance().setLoginTipPhoto(photoKey);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
    final ComponentConfigManager manager;
}
