package com.iflytek.aichang.tv.controller;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.AccessUserInfo;

/**
 * Reply to a quick login: success when the server's user is a VIP that was not one before, or
 * whose VIP now ends later.
 */
public final class LoginManager$10
        implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetUserInfoResult>> {
    final LoginManager manager;
    final boolean wasVip;
    final long vipTimeOver;
    final LoginManager.QuickLoginCallback callback;
    final AccessUserInfo user;

    public LoginManager$10(LoginManager manager, boolean wasVip, long vipTimeOver,
                           LoginManager.QuickLoginCallback callback, AccessUserInfo user) {
        this.manager = manager;
        this.wasVip = wasVip;
        this.vipTimeOver = vipTimeOver;
        this.callback = callback;
        this.user = user;
        manager.beginStbWait();
    }

    @Override
    public void onResponseSuccess(ResponseEntity<GetUserInfoResult> response) {
        manager.endStbWait();
        GetUserInfoResult result = response == null ? null : response.Result;
        if (!manager.applyUser(result)) {
            callback.onFailure();
            return;
        }
        boolean vip = LoginManager.isVip(result.userInfo);
        if (vip && (!wasVip || LoginManager.getVipTimeOver(result.userInfo) > vipTimeOver)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void onResponseFailed(ResponseEntity<GetUserInfoResult> response, boolean toasted) {
        manager.endStbWait();
        callback.onFailure();
    }

    @Override
    public void onResponseError(VolleyError error) {
        manager.endStbWait();
        callback.onFailure();
    }
}
