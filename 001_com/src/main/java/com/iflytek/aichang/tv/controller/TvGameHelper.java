/*
 * Wraps the TvGameManager SDK. initTvGame registers this app's channel, the current user's phone
 * and the main activity with the SDK. jumpToTvGame2 opens a game by ID and turns the SDK's result
 * codes into toasts. Init results come back to one shared static callback, which runs init again
 * on code 1003.
 */
package com.iflytek.aichang.tv.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.TVMainActivity;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.zendarel.game.tvsdk.TvGameCallback;
import com.zendarel.game.tvsdk.TvGameManager;

public final class TvGameHelper {

    /**
     * Shared by every init and never reset, so retries are counted over the whole process.
     */
    private static int retryCount;
    private static TvGameCallback gameCallback = new TvGameCallback() {
        @Override
        public final void onResult(int code, String msg) {
            Log.e(getClass().getName(), code + msg);
            // Retries while the count is at most 5. Counts 0 through 5 each trigger a retry, so
            // there are up to six re-inits after the first.
            if (code == 1003 && retryCount <= 5) {
                initTvGame(MainApplication.getContext());
                retryCount++;
            }
        }
    };


    public static void initTvGame(Context context) {
        TvGameManager instance = TvGameManager.getInstance();
        // The channel ID comes from the UMENG_CHANNEL manifest meta-data.
        String channelId = DeviceUtils.getMetaDataString(context, "UMENG_CHANNEL");//渠道id
        int gameType = 2;
        String phone = LoginManager.getInstance().getCurrentUser().phoneno;
        // An empty phone number is passed as null, here and in jumpToTvGame2.
        if (TextUtils.isEmpty(phone)) {
            phone = null;
        }
        String packageName = context.getPackageName();

        // The SDK is given TVMainActivity's class name along with the package name.
        String className = TVMainActivity.class.getName();

        instance.init(context, channelId, gameType, phone, packageName, className, gameCallback);//初始化游戏

    }

    public static void jumpToTvGame2(final String gameId) {
        TvGameManager instance = TvGameManager.getInstance();
        String phone = LoginManager.getInstance().getCurrentUser().phoneno;
        if (TextUtils.isEmpty(phone)) {
            phone = null;
        }
        instance.jumpToTvGame(gameId, phone, new TvGameCallback() {
            @Override
            public void onResult(int code, String msg) {

                Log.e(getClass().getName(), code + msg + "----" + gameId);
                // 1001 shows that the app is being installed. 1002 shows that this channel has no
                // quick-games setup and to contact support. 1003 and 1004 show that the download
                // failed and to retry or get the app from the app market. Any other code shows
                // nothing.
                switch (code) {
                    case 1001:
                        ToastUtils.logAndShow("应用正在安装中");
                        break;
                    case 1002:
                        ToastUtils.logAndShow("该渠道未配置咪咕快游，请联系客服反馈");
                        break;
                    case 1003:
                    case 1004:
                        ToastUtils.logAndShow("应用下载失败，请稍后重试或去应用市场下载");
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
