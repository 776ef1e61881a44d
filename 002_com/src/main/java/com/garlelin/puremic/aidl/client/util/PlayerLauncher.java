/*
 * Decides whether the external player app can serve a launch mode, and starts it. canUsePlayer
 * first rejects every mode while a matching USB device is attached, then checks installation and,
 * for some modes, a minimum version code. startPlayer builds a custom-scheme URI that carries this
 * app's package, a service class name, the score-button flag and the mode code. It tries that URI
 * first and then an explicit component with the same values as extras. When the player is
 * unusable, it falls back to a special action intent on one box model. It returns true once an
 * activity start is issued without an exception.
 */
package com.garlelin.puremic.aidl.client.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garlelin.puremic.aidl.client.entity.ScoreViewButton;
import com.garlelin.puremic.aidl.client.exception.PuremicPlayerException;

/**
 * 启动播放器辅助类
 */
public class PlayerLauncher {
    /**
     * 是否可以使用puremic播放器
     * @param context
     * @param playerMode
     * @return
     */
    public static boolean canUsePlayer(Context context, PlayerMode playerMode) {
        // UsbDeviceChecker matches the first attached device whose name has both marker words and
        // whose third token starts with "x".
        if (UsbDeviceChecker.isXxDevice(context)) {
            PuremicLog.log("isCanUsePuremicPlayer, isXxDevice");
            return false;
        }

        PuremicLog.log("isCanUsePuremicPlayer, not isXxDevice");
        //根据不同的模式进行版本判断
        if(playerMode == PlayerMode.Audio) {
            return isAudioSupported(context);
        } else if(playerMode == PlayerMode.Original) {
            return isOriginalSupported(context);
        } else if(playerMode == PlayerMode.FlowUI) {
            return isFlowUISupported(context);
        }
        // Reached for a null mode, which therefore gives false.
        return false;
    }

    /**
     * 启动播放器
     * @param context
     * @param playerMode
     * @param scoreViewButton
     * @return
     */
    public static boolean startPlayer(Context context, PlayerMode playerMode, ScoreViewButton scoreViewButton) {
        PuremicLog.log(
            "startPlayer, " +
            "playerMode:" + (playerMode == null ? -1 : playerMode.code) + ", " +
            "scoreViewButton:" + (scoreViewButton == null ? -1 : scoreViewButton.getShowButton())
        );

        //默认使用Original模式
        if(playerMode == null) {
            // Defaulting here means that the later use of playerMode.code and the canUsePlayer
            // call both see Original rather than null.
            playerMode = PlayerMode.Original;
        }
        //Audio模式不能通过该方法启动
        if(playerMode == PlayerMode.Audio) {
            // Audio is refused by throwing, before any install check, rather than by returning
            // false.
            throw new PuremicPlayerException("Audio模式无法使用该方法");
        }

        if(scoreViewButton == null) {
            scoreViewButton = new ScoreViewButton();
        }

        // For example, the Original mode puts PM_START_MODE=1 into the query, next to the package
        // name, the service class and the button flag.
        String uri = String.format("puremic://www.player.example?%s=%s&%s=%s&%s=%s&%s=%s",
                //客户化渠道包名
                "PM_PKG_NAME", context.getPackageName(),
                //AIDL服务类名
                "PM_AIDL_SERVICE_NAME", "com.garlelin.puremic.aidl.client.service.PMSongService",
                //是否显示打分框按钮
                "PM_SCORE_VIEW_BUTTON", scoreViewButton.getShowButton(),
                //启动模式
                "PM_START_MODE", playerMode.code);
        if (canUsePlayer(context, playerMode)) {
            PuremicLog.log("isCanUsePuremicPlayer: true");
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity throws if no activity handles the puremic scheme, which leads to
                // the explicit-component fallback below.
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.garlelin.puremic",
                            "com.garlelin.puremic.ActivityPlayer"));
                    intent.putExtra("PM_PKG_NAME", context.getPackageName());
                    intent.putExtra("PM_AIDL_SERVICE_NAME", "com.garlelin.puremic.aidl.client.service.PMSongService");
                    //设置是否显示按钮
                    intent.putExtra("PM_SCORE_VIEW_BUTTON", scoreViewButton.getShowButton() + "");
                    //启动模式 0:Audio 1:Original 2:FlowUI
                    intent.putExtra("PM_START_MODE", playerMode.code + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e1) {
                    // When both launches fail, the method falls through and returns false.
                    e1.printStackTrace();
                }
            }
        } else {
            PuremicLog.log("isCanUsePuremicPlayer: false");
            // This start is not wrapped in try, so a failure here reaches the caller instead of
            // returning false.
            if(MiBoxDetector.isMiBox()) {
                PuremicLog.log("xiaomi start mode");
                Intent intent = new Intent();
                intent.setAction("Qing");
                intent.putExtra("pkg", "com.garlelin.puremic");
                intent.putExtra("uri", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }

        // Reached when the player is unusable on any other device, or when both launch attempts
        // failed.
        return false;
    }

    private static boolean isAudioSupported(Context context) {
        if(!isPuremicInstalled(context)) {
            return false;
        }
        // A failed version lookup returns 0, so it fails this check too.
        if(getPuremicVersionCode(context) < 150) {
            return false;
        }

        return true;
    }

    private static boolean isOriginalSupported(Context context) {
        // Original needs only the install, at any version.
        if(!isPuremicInstalled(context)) {
            return false;
        }

        return true;
    }

    private static boolean isFlowUISupported(Context context) {
        if(!isPuremicInstalled(context)) {
            return false;
        }
        // Requires version code 158 or higher; 157 itself fails.
        if(getPuremicVersionCode(context) <= 157) {
            return false;
        }

        return true;
    }

    /**
     * 获取puremic的版本号
     * @param context
     * @return
     */
    private static int getPuremicVersionCode(Context context) {
        return PackageUtil.getVersionCode(context, "com.garlelin.puremic");
    }

    /**
     * 判断puremic是否安装
     * @param context
     * @return
     */
    private static boolean isPuremicInstalled(Context context) {
        return PackageUtil.isPackageInstalled(context, "com.garlelin.puremic");
    }

}
