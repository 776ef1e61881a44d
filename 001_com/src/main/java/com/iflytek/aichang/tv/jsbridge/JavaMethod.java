/*
 * Object exposed to page scripts through @JavascriptInterface. It reports login and VIP state,
 * exposes the user's phone number, and triggers login, the VIP flow, closing the page and stopping
 * music. Actions that touch the UI are wrapped in Runnables posted through HandlerUtils, while the
 * getters and stopPlay run directly on the calling thread. getUserInfo sends its result back as
 * JSON built from the nested UserInfo.
 */
package com.iflytek.aichang.tv.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.json.JsonUtils;

public class JavaMethod {

    @JavascriptInterface
    public String getUserInfo() {
        UserInfo info = new UserInfo();
        info.id = LoginManager.getInstance().getCurrentUser().userhashid;
        // Login state comes from restoreLocalUser called with null, not from whether
        // getCurrentUser returned anything.
        info.isLogin = LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null);
        info.isVip = LoginManager.getInstance().refreshVipService();
        return JsonUtils.toJson(info);
    }

    @JavascriptInterface
    public void login() {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Falls back to the application context when no activity is current, so login can
                // still be requested.
                Context context = BaseActivity.currentActivity;
                if (context == null) {
                    context = MainApplication.getAppContext();
                }
                LoginManager.getInstance().requestVipLogin(context, false, null);
            }
        });

    }

    @JavascriptInterface
    public void goToVip() {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance()
                        .checkVipPermissionWithMessage(null, "",
                                new IVipResource.H5ActivityToVip());
            }
        });
    }

    @JavascriptInterface
    public void finishPage() {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The null check means nothing happens if no activity is current when the Runnable
                // runs.
                if (BaseActivity.currentActivity != null) {
                    BaseActivity.currentActivity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void stopPlay() {
        // Unlike the other actions, this is not posted and runs on whatever thread the script call
        // arrives on.
        MusicPlayer.getInstance().stopPlayback();
    }

    @JavascriptInterface
    public String getUserPhone() {
        return LoginManager.getInstance().getCurrentUser().phoneno;
    }

    private static class UserInfo {
        @Expose
        String id;
        @Expose
        boolean isLogin;
        @Expose
        boolean isVip;
    }
}
