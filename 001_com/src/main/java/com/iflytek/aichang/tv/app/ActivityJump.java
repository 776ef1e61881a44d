/*
 * Static helpers that start the app's playback, install, song-list and contest-detail screens from
 * anywhere. Each launcher takes BaseActivity.currentActivity as the context and, when that is
 * null, falls back to MainApplication.getContext() with FLAG_ACTIVITY_NEW_TASK. playResource works
 * from PlayListManager's current song, checks VipTimeManager and LoginManager, and can save a
 * video quality through SettingsManager before it opens a challenge screen. startSongList sets
 * ActivityManager2's dialog flag. back and startActDetail later read that flag and clear it, so
 * the contest detail reopens once.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.trigger.LoginAndVipTrigger;
import com.iflytek.aichang.tv.trigger.TriggerManager;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityJump {

    /**
     * Reports a listen-choose event with the singer, song name, account id and event number. It
     * then opens the MV playback screen when entity.isPhoneMV() holds and the audio playback
     * screen otherwise, passing the entity and isEnjoyList as extras. A null entity shows a toast
     * and returns false, with nothing reported or started.
     */
    public static boolean playCoverEntity(CoverEntity entity, boolean isEnjoyList) {
        if (entity == null) {
            ToastUtils.logAndShow("\u4f5c\u54c1\u64ad\u653e\u5931\u8d25!");
            return false;
        }

        String singerName = entity.singername;

        String musicName = entity.resourcename;
        EventReporter eventReporter = EventReporter.getInstance();
        HashMap<String, String> params = EventReporter.buildSongParams(singerName, musicName);
        params.put("uid", entity.accountid);
        params.put("event_num", "703");
        ReportAgent.onEvent(eventReporter.context, "event_listen_choose", params);
        Intent intent = new Intent();
        //没有前置界面，只能用application context启动activity
        Context context = BaseActivity.currentActivity;
        if (context == null) {
            context = MainApplication.getContext();
            //必须增加这行，否则报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("EntityParams", entity);
        intent.putExtra("is_enjoylist", isEnjoyList);
        if (entity != null && entity.isPhoneMV()) {
            intent.setClass(context, PlayBackMVActivity.class);
        } else {
            intent.setClass(context, PlayBackAudioActivity.class);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the single-MV player with the song's name and resource path as extras. A null entity,
     * or one for which isVideo() is false, shows a toast and returns false.
     */
    public static boolean playMv(SongResourceEntity entity) {
        if (entity == null || !entity.isVideo()) {
            ToastUtils.logAndShow("MV\u64ad\u653e\u5931\u8d25!");
            return false;
        }
        //没有前置界面，只能用application context启动activity
        Context context = BaseActivity.currentActivity;
        if (context == null) {
            context = MainApplication.getContext();
        }
        Intent intent = new Intent(context, SinglePlayMVActivity_.class);
        // Here the flag follows the context's type rather than the null check, so any non-Activity
        // context gets FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            //必须增加这行，否则报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mvName", entity.resourcename);
        intent.putExtra("url", entity.resourcepath);
        context.startActivity(intent);
        return true;

    }

    /**
     * Starts the challenge screen for the playlist's current song; when there is none, it first
     * asks PlayListManager for the next one. Returns false when no song can be had or when the
     * song is sent to the VIP check instead, and true otherwise. isOutJump travels as the outJump
     * extra and into the deferred playNow call.
     */
    public static boolean playResource(final boolean isOutJump) {

        SongResourceEntity songEntity = PlayListManager.getInstance().currentSong;
        if (songEntity == null) {
            boolean play = PlayListManager.getInstance().playNext();
            if (play) {
                songEntity = PlayListManager.getInstance().currentSong;
            }
            if (songEntity == null) {
                ToastUtils.showNoSongTip();
                return false;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("outJump", isOutJump);
        Context context = BaseActivity.currentActivity;
        if (context == null) {
            context = MainApplication.getContext();
            //必须增加这行，否则报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The resource checks below run only when VipTimeManager reports no time left and
        // refreshVipService() also returns false. Otherwise the song goes straight to the audio or
        // video branch.
        boolean vip = VipTimeManager.getInstance().hasTimeLeft();
        if (!vip) {
            if (!LoginManager.getInstance().refreshVipService()) {
                boolean isVipSong = false;
                ResourceinfoEntity firstResourceInfo = null;
                // isVipSong becomes true as soon as one resource has a chargeType other than "2".
                // It stays false only when every resource has chargeType "2". The first resource
                // is kept for the VIP check.
                for (ResourceinfoEntity entity : songEntity.resourceinfos) {
                    if (firstResourceInfo == null)
                        firstResourceInfo = entity;
                    if (!TextUtils.equals(entity.chargeType, "2")) {
                        isVipSong = true;
                        break;
                    }
                }
                // In this branch the playlist is emptied and a playNow for the first resource's
                // song is registered under LoginAndVipTrigger. Playback then resumes through
                // TriggerManager rather than through this call.
                if (!isVipSong) {
                    // 先将playlist清空。
                    PlayListManager.getInstance().clearAll();
                    final ResourceinfoEntity finalFirstResourceInfo = firstResourceInfo;
                    TriggerManager.getInstance().registerTrigger(new Runnable() {
                        @Override
                        public final void run() {
                            PlayListManager.getInstance().playNow(finalFirstResourceInfo.songEntity, isOutJump);
                        }
                    }, LoginAndVipTrigger.class);
                    LoginManager.getInstance().checkVipResource(BaseActivity.currentActivity, firstResourceInfo);
                    return false;
                }
                if (songEntity.resourceinfos != null && !songEntity.resourceinfos.isEmpty()) {
                    String type = SettingsManager.getInstance().getVideoQuality();
                    // With no saved quality, the first resource whose chargeType is "0" sets it.
                    // If no resource has "0", the setting stays empty.
                    if (TextUtils.isEmpty(type)) {//默认值为空的时候，优先设置为免费资源
                        for (ResourceinfoEntity entity : songEntity.resourceinfos) {
                            if ("0".equals(entity.chargeType)) {
                                SettingsManager.getInstance().setVideoQuality(entity.type);
                                break;
                            }
                        }
                    } else {//记忆中的默认遗留如果是免费的，继续使用，如果只是VIP则优先设置为免费资源
                        // Keeps the saved quality if a resource of that type has a chargeType
                        // other than "2"; otherwise it switches to the type of the first resource
                        // with chargeType "0". Example: saved type A, resources [B with "0", A
                        // with "2"]. B sets freeType, A matches but has "2", so the quality
                        // becomes B. If no resource has "0", the saved type is kept.
                        boolean isFreeSong = false;
                        String freeType = "";
                        for (ResourceinfoEntity entity : songEntity.resourceinfos) {
                            if (type.equals(entity.type)) {
                                if (!TextUtils.equals(entity.chargeType, "2")) {
                                    isFreeSong = true;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(freeType) && "0".equals(entity.chargeType)) {
                                freeType = entity.type;
                            }
                        }
                        if (!isFreeSong && !TextUtils.isEmpty(freeType)) {
                            type = freeType;
                            SettingsManager.getInstance().setVideoQuality(type);
                        }
                    }
                }
            }
        }

        // isAudio() is tested before isVideo(), so a song for which both hold opens the audio
        // challenge.
        if (songEntity.isAudio()) {

            intent.setClass(context, OrdinaryAudioChallengeActivity.class);
            context.startActivity(intent);
        } else if (songEntity.isVideo()) {

            intent.setClass(context, OrdinaryMvChallengeActivity.class);
            context.startActivity(intent);
        }
        return true;
    }

    public static boolean playCurrent() {
        return playResource(false);
    }

    /**
     * Asks the system to open the file at localApkPath as an Android package archive, which
     * normally brings up the package installer. FLAG_ACTIVITY_NEW_TASK is set whichever context is
     * used.
     */
    public static void installApk(String localApkPath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(localApkPath)), "application/vnd.android.package-archive");
        //没有前置界面，只能用application context启动activity
        Context context = BaseActivity.currentActivity;
        if (context == null) {
            context = MainApplication.getContext();
            //必须增加这行，否则报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Sets the dialog flag so that a later back() or startActDetail() reopens the contest detail.
     * When activityInfo.songlistid is not blank, it records that id in ReportParams and opens the
     * contest's song list; otherwise it opens the song picker in contest mode. The request code -1
     * means no result is delivered back.
     */
    public static void startSongList(Context context) {
        ActivityManager2.setDialogVisible(true);
        if (StringUtils2.isNotBlank((CharSequence) ActivityManager2.getInstance().activityInfo.songlistid)) {
            ReportParams.getInstance().putParam("songListId", ActivityManager2.getInstance().activityInfo.songlistid);
            SongListDetailActivity_.intent(context).columnNo(ActivityManager2.getInstance().activityInfo.songlistid).startForResult(-1);
        } else {
            ChooseSongActivity_.intentBuilder(context).actSong().startForResult(-1);
        }
    }

    /**
     * Back from a screen the contest opened: the screen in front closes and, while the dialog flag
     * is set, the contest's detail opens again (as the song pickers' back does).
     */
    public static void back() {
        if (BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.finish();
        }
        startActDetail();
    }

    /**
     * Opens the contest detail at index 0 only while the dialog flag is set, then clears the flag
     * so later calls do nothing until startSongList sets it again. The builder copies the flags of
     * the local intent, which carry FLAG_ACTIVITY_NEW_TASK only when the application context is
     * used.
     */
    public static void startActDetail() {
        if (ActivityManager2.dialogVisible) {
            Intent intent = new Intent();
            //没有前置界面，只能用application context启动activity
            ContextWrapper context = BaseActivity.currentActivity;
            if (context == null) {
                context = MainApplication.getContext();
                //必须增加这行，否则报错
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ActDetailActivity_.intentBuilder(context).info(ActivityManager2.getInstance().activityInfo)
                    .index(0)
                    .flags(intent.getFlags())
                    .startForResult(-1);
            ActivityManager2.setDialogVisible(false);
        }
    }
}
