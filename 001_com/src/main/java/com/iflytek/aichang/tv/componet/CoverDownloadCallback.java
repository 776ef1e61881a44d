package com.iflytek.aichang.tv.componet;

import android.text.TextUtils;

import com.iflytek.aichang.tv.common.SettingsManager;

import java.io.File;

/**
 * Stores value under key only after the file downloads, so the key always points to a file on
 * disk. A failure leaves the key empty for a later retry.
 */
final class CoverDownloadCallback extends com.f.a.c.a.d<File> {
    final String value;

    CoverDownloadCallback(ComponentConfigManager componentConfigManager, String str, String str2, String str3) {
        this.manager = componentConfigManager;
        this.key = str;
        this.value = str2;
        this.photoKey = str3;
    }

    final String key;
    final String photoKey;


    @Override
    public void onSuccess(com.f.a.c.d<File> responseInfo) {
        SettingsManager.getInstance().putString2(key, value);
        // An empty photoKey, as the lottery images pass, leaves the login tip selection unchanged.
        if (!TextUtils.isEmpty(photoKey))
            SettingsManager.getInstance().setLoginTipPhoto(photoKey);
    }

    @Override
    public void onFailure(com.f.a.b.b_2 error, String str) {
    }
    final ComponentConfigManager manager;
}
