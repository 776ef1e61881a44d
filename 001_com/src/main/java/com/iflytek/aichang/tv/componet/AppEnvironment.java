/*
 * Prepares and tears down the app's runtime environment through one lazily created instance.
 * initialApp runs a fixed start-up sequence: it refreshes request base parameters from the launch
 * intent, makes sure local folders exist and the unpacked sesconfig files match the bundled hash
 * list, starts background DNS lookups, starts the upload service, initialises components, fetches
 * runtime config from the current base URL and installs a crash hook that calls exitApp. The
 * config response updates the base URL, tip pictures, lottery alert counters and other saved
 * settings, then stores the entity in CheckUpdateUtil and notifies the registered initAppListener.
 * exitApp undoes the start-up and clears isAppCreated, while initPlugin separately turns
 * microphone and device-status callbacks into EventBus events.
 */
package com.iflytek.aichang.tv.componet;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.cmcc.karaoke.plugin.callback.DeviceStatusChangeListener;
import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;
import com.iflytek.Task.AsyncTask;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.TVMainActivity;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.controller.Cover.UploadBackService;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;
import com.iflytek.aichang.tv.http.entity.response.ConfigInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConfigRequest;
import com.iflytek.aichang.tv.model.ConfigInfoEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.aichang.tv.storage.GuideConfigPicManager;
import com.iflytek.aichang.util.CheckUpdateUtil;
import com.iflytek.aichang.util.FileHttpManager;
import com.iflytek.challenge.control.DeviceStatusManager;
import com.iflytek.challenge.control.MicrophoneController;
import com.iflytek.challenge.singevent.DeviceStatusChangeEvent;
import com.iflytek.challenge.singevent.KaraokeStateErrorEvent;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.listener.CatchExceptionListener;
import com.iflytek.log.Logger;
import com.iflytek.plugin.Plugin;
import com.iflytek.utils.common.DelayHandle;
import com.iflytek.utils.common.FileUtil;
import com.iflytek.utils.common.ToastUtil;
import com.iflytek.utils.common.UrlEncode;
import com.iflytek.utils.hash.SHA1;
import com.iflytek.utils.io.CloseableUtil;
import com.iflytek.utils.io.DNSLookupQueue;
import com.iflytek.utils.string.StringUtil;
import com.iflytek.utils.zip.UnzipAssetsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * App运行所需环境管理类
 */
public class AppEnvironment {
    private static final boolean DEBUG = true;
    private SpeechUtility speechUtility;
    /**
     * Created on the first getsInstance call and kept for the life of the process.
     */
    private static AppEnvironment sInstance;
    /**
     * Set true at the end of initialApp and false in exitApp, so it is already true while the
     * asynchronous config request is still pending.
     */
    private boolean isAppCreated = false;
    /**
     * Told when runtime config has been applied; see setInitAppListener for why it can fire more
     * than once.
     */
    private initAppListener initAppListener;
    private Plugin mPlugin;
    private boolean hasToasted;

    private AppEnvironment() {
    }

    /**
     * A listener registered after config has already arrived (CheckUpdateUtil holds a non-null
     * entity) gets onComplete at once, so it is not missed; a later successful config response
     * calls it again. Passing null just clears the listener.
     */
    public void setInitAppListener(initAppListener listener) {
        initAppListener = listener;
        if (listener != null && CheckUpdateUtil.getInstance().getEntity()!= null) {
            initAppListener.onComplete();
        }
    }

    /**
     * Double-checked locking: the unsynchronised null test skips the lock after creation, and the
     * second test inside the lock stops two threads from both constructing an instance.
     */
    public static AppEnvironment getsInstance() {
        if (sInstance == null) {
            synchronized (AppEnvironment.class) {
                if (sInstance == null) {
                    sInstance = new AppEnvironment();
                }
            }
        }
        return sInstance;
    }

    public boolean isAppCreated() {
        return isAppCreated;
    }

    /**
     * Each call creates and loads a new Plugin and replaces mPlugin, and only the latest one is
     * unloaded by exitApp; the listeners set here replace any set by earlier calls.
     */
    public void initPlugin() {
        mPlugin = new Plugin();
        mPlugin.onPluginLoad(MainApplication.getAppInstance());
        MicrophoneController.getInstance().setMicrophoneChangeListener(new MicrophoneChangeListener() {
            @Override
            public void onMicrophoneChanged(boolean isPlugin, final String tip) {
                ThirdPartyLog.getInstance().onMicrophonePlugin(isPlugin);
                // When the main activity is in front, the tip is shown after 2000 ms; anywhere
                // else it is shown at once. The event below is posted immediately in both cases.
                if(BaseActivity.g_CuurentAliveActivity != null && BaseActivity.g_CuurentAliveActivity instanceof TVMainActivity) {
                    DelayHandle.delay(2000, new Runnable() {
                        @Override
                        public void run() {
                            hasToasted = true;
                            ToastUtil.toastOnTV(tip);
                        }
                    });
                }
                else {
                    ToastUtil.toastOnTV(tip);
                }
                EventBus.getDefault().post(new DeviceStatusChangeEvent(0, isPlugin));
            }
        });
        DeviceStatusManager.getInstance().setDeviceStatusChangeListener(new DeviceStatusChangeListener() {
            @Override
            public void onError(int status_id, boolean isMicroException) {
                // The status id and microphone flag are dropped, so every device error becomes the
                // same argument-less event.
                EventBus.getDefault().post(new KaraokeStateErrorEvent());
            }
        });
    }

    /**
     * The intent must be non-null because its extra is read straight away. Environment checks come
     * before initComponent so folders and sesconfig files exist first; requestRuntimeConfig only
     * posts the request, so the method returns before config arrives.
     */
    public void initialApp(Intent intent) {
        Logger.log().i("initialApp");
        // 更新渠道号
        ReqBaseParamManager.getInstanceAndUpdate().updateAppid(intent.getStringExtra("qudao"));
        JumperManager.getInstance();
        checkEnvironment();
        checkUpload();
        initComponent();
        requestRuntimeConfig(UrlConfig.getBaseUrl());
        catchExceptions();
        isAppCreated = true;
    }

    /**
     * Sends the "upload_cover" action to UploadBackService; exitApp sends "upload_release" to the
     * same service.
     */
    private void checkUpload() {
        Intent intent = new Intent(MainApplication.getAppInstance(), UploadBackService.class);
        intent.setAction("upload_cover");
        MainApplication.getAppInstance().startService(intent);
    }

    private void checkEnvironment() {
        checkSdcardFolder();
        checkSesConfig();
        dnsLookup();
    }

    private void dnsLookup() {
        String[] hostlist = MainApplication.getAppInstance().getResources().getStringArray(R.array.host_list);
            for (String host :
                    hostlist) {
                DNSLookupQueue.getInstance().lookupAsync(host);
            }
    }

    private void checkSdcardFolder() {
        // The result of mkdirs is ignored, so an existing folder is fine and a failure passes
        // silently.
        new File(Files.LOCAL_CHALLENGE_RECORD_PATH).mkdirs();
    }

    /**
     * Reads the bundled "hash" asset one line at a time as "name:sha1" and stops at the first
     * empty line or end of file. A line that does not split into exactly two parts, a SHA1
     * mismatch for the named file under SES_CONFIG_PATH, or any exception (missing asset,
     * unreadable file) triggers one full replacement and ends the check. For example, "a:b:c"
     * splits into three parts and forces replacement; if every line matches, nothing is rewritten.
     */
    private void checkSesConfig() {
        BufferedReader mReader = null;
        try {
            mReader = new BufferedReader(new InputStreamReader(MainApplication.getAppInstance().getAssets().open("hash")));
            String mLine;
            while (!StringUtil.isEmpty(mLine = mReader.readLine())) {
                String[] temps = mLine.split(":");
                if (temps.length != 2) {
                    replaceSesConfigFiles();
                    break;
                }
                // sesconfig 资源文件更新
                if (!Arrays.equals(SHA1.createSha1String(new File(Files.SES_CONFIG_PATH, temps[0])).getBytes("utf-8"), temps[1].trim().getBytes("utf-8"))) {
                    replaceSesConfigFiles();
                    break;
                }
            }
        } catch (Exception e) {
            replaceSesConfigFiles();
        } finally {
            CloseableUtil.closeQuietly(mReader);
        }
    }

    /**
     * Deletes the whole sesconfig folder and unzips the "sesconfig" asset in its place; an
     * IOException is only logged, so start-up carries on.
     */
    private void replaceSesConfigFiles() {
        try {
            //更新资源文件
            FileUtil.Delete(new File(Files.SES_CONFIG_PATH));
            UnzipAssetsUtil.unZip(MainApplication.getAppInstance(), "sesconfig", Files.SES_CONFIG_PATH, true);
        } catch (IOException e) {
            Logger.log().e("unzip assets failed!", e);
        }
    }

    /**
     * Only posts the request; the handlers run when it completes. If the returned baseurl equals
     * the requested url, it is applied and saved; if it differs and is not blank, the request is
     * repeated against it, and the rest of this handler still applies the current response.
     * Example: asking A and getting B triggers a request to B, and only a response from B that
     * names B is saved.
     */
    public void requestRuntimeConfig(final String url) {
        ConfigRequest request = new ConfigRequest(url, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ConfigInfoResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<ConfigInfoResult> response) {
                        ConfigInfoEntity config = response.Result.configInfoEntity;
                        if (config != null) {
                            if (StringUtil.equals(config.baseurl, url)) {
                                UrlConfig.updateBaseUrl(config.baseurl);
                                CommonConfig.globalInstance().saveBaseUrl(config.baseurl);
                            } else {
                                if (StringUtil.isNotBlank(config.baseurl))
                                    requestRuntimeConfig(config.baseurl);
                            }

                            // When the tip URL differs from the saved one, the saved value is
                            // cleared first, so it stays empty until the download succeeds and
                            // downloadPic stores the URL again.
                            String loginTipTemp = response.Result.configInfoEntity.loginTip;
                            if (loginTipTemp != null && !loginTipTemp.equals(CommonConfig.globalInstance().getString("login_tip_main"))) {
                                CommonConfig.globalInstance().putString("login_tip_main", "");
                                if (TextUtils.isEmpty(loginTipTemp)) {
                                    CommonConfig.globalInstance().putLoginTipPhoto("");
                                }
                                // 两个文件名交替使用
                                String fileName = "login_tip_photo1";
                                // Alternates between two file names: if the current photo is
                                // login_tip_photo1 the new one goes to login_tip_photo2, otherwise
                                // to login_tip_photo1, so the file in use is not deleted while the
                                // new one downloads.
                                if (fileName.equals(CommonConfig.globalInstance().getLoginTipPhoto()))
                                    fileName = "login_tip_photo2";
                                downloadPic(response.Result.configInfoEntity.loginTip, "login_tip_main", fileName);
                            }

                            LotteryMapEntity lotteryMapEntity = response.Result.lotteryMap;
                            if (lotteryMapEntity != null) {
                                // Alert data is only handled when fillPhone or channelActivity is
                                // set and showAlert is true. If either picture URL changed, that
                                // picture is downloaded and the counters below are skipped for
                                // this response.
                                if ((lotteryMapEntity.fillPhone || lotteryMapEntity.channelActivity) && lotteryMapEntity.showAlert) {
                                    boolean pic_same = true;
                                    if (lotteryMapEntity.alertBtnUrl != null && !lotteryMapEntity.alertBtnUrl.equals(CommonConfig.globalInstance().getString("lottery_tip_btn"))) {
                                        CommonConfig.globalInstance().putString("lottery_tip_btn", "");
                                        downloadPic(lotteryMapEntity.alertBtnUrl, "lottery_tip_btn", null);
                                        pic_same = false;
                                    }

                                    if (lotteryMapEntity.alertImageUrl != null && !lotteryMapEntity.alertImageUrl.equals(CommonConfig.globalInstance().getString("lottery_tip_img"))) {
                                        CommonConfig.globalInstance().putString("lottery_tip_img", "");
                                        downloadPic(lotteryMapEntity.alertImageUrl, "lottery_tip_img", null);
                                        pic_same = false;
                                    }

                                    if (pic_same) {

                                        // Compares the period end with the server time sent in the
                                        // response, not with the device clock.
                                        if(lotteryMapEntity.lotteryTimesEnd > lotteryMapEntity.unixTime){

                                            // 本期起始时间与弹出总次数均与已保存的相同
                                            if (lotteryMapEntity.lotteryTimesBegin == CommonConfig.globalInstance().getActivityAlertBeginTime()
                                                    && lotteryMapEntity.alertTimes == CommonConfig.globalInstance().getActivityTotalAlertTimes()) {
                                                // Same period and same total: if fewer alerts than
                                                // the total have been counted, the next count is
                                                // allowed. Example: alertTimes 3 and saved count 1
                                                // gives setCanJump(true, 2); a saved count of 3
                                                // changes nothing. The increased count is passed on,
                                                // not stored here.
                                                int activityTimes = CommonConfig.globalInstance().getActivityAlertTimes();
                                                Log.e("times",activityTimes+"");
                                                if (lotteryMapEntity.alertTimes > activityTimes) {
                                                    activityTimes = activityTimes + 1;
                                                    LotteryAlertComponent.getInstance().setCanJump(true, activityTimes);
                                                }
                                            } else {
                                                // 新一期弹出配置
                                                CommonConfig.globalInstance().putActivityTotalAlertTimes(lotteryMapEntity.alertTimes);
                                                CommonConfig.globalInstance().putActivityAlertBeginTime(lotteryMapEntity.lotteryTimesBegin);
                                                LotteryAlertComponent.getInstance().setCanJump(true, 1);
                                            }

                                            // Saved on every response whose period is still
                                            // running, whichever branch ran.
                                            CommonConfig.globalInstance().putActivityAlertEndTime(lotteryMapEntity.lotteryTimesEnd);
                                        }else{
                                            // 活动已结束
                                            LotteryAlertComponent.getInstance().setCanJump(false, 0);
                                        }

                                    }
                                }
                            }

                            // Blank values leave earlier saved URLs in place, while hasMike is
                            // saved on every response that has a config.
                            if (StringUtil.isNotBlank(config.mobileurl)) {
                                CommonConfig.globalInstance().saveMobileUrl(config.mobileurl);
                            }

                            if(StringUtil.isNotBlank(config.mikeIcon)){
                                CommonConfig.globalInstance().saveMikeIconUrl(config.mikeIcon);
                            }

                            if(StringUtil.isNotBlank(config.mikeQrCode)){
                                CommonConfig.globalInstance().saveMikeSaleUrl(config.mikeQrCode);
                            }

                            CommonConfig.globalInstance().saveHasMike(config.hasMike);

                            // Storing the entity makes later setInitAppListener calls fire at
                            // once.
                            CheckUpdateUtil.getInstance().setEntity(config);
                            if (initAppListener != null) {
                                initAppListener.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<ConfigInfoResult> response, boolean doCustomOperation) {
                        // Failures and errors are only logged: the listener is not called, so
                        // anything waiting for onComplete keeps waiting.
                        Logger.getLogger("MainApp").e(response.toString());

                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        Logger.getLogger("MainApp").e(error.toString());
                    }
                }, false));
        request.postRequest();
    }

    /**
     * The target is TIPS_PICS_PATH plus fileName, or plus tag when fileName is empty, with ".png"
     * appended, and any old file there is deleted first. Only a successful download saves the URL
     * under the tag and, for the login tip, records the file name. After a failure the saved value
     * stays empty, so the next config response with the same URL still differs and downloads
     * again.
     */
    private void downloadPic(final String url, final String tag, final String fileName) {
        String filePath;
        if(TextUtils.isEmpty(fileName))
            filePath = Files.TIPS_PICS_PATH + tag + ".png";
        else
            filePath = Files.TIPS_PICS_PATH + fileName + ".png";
        File fileHistory = new File(filePath);
        if(fileHistory.exists())
            fileHistory.delete();
        FileHttpManager.getInstance().download(UrlEncode.encodeUTF8(url), filePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                CommonConfig.globalInstance().putString(tag, url);
                if(!TextUtils.isEmpty(fileName))
                    CommonConfig.globalInstance().putLoginTipPhoto(fileName);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void catchExceptions() {
        // The application's exception hook calls exitApp, so services and components are released
        // in the same way as on a normal exit.
        MainApplication.getAppInstance().setCatchExceptionListener(new CatchExceptionListener() {
            @Override
            public void catchException() {
                Logger.log().d("catchExceptions --> " + getClass().getSimpleName());
                exitApp();
            }
        });
    }

    /**
     * The plug-in is unloaded here only when initPlugin loaded it (this version loads it through
     * ComponentConfigManager.initPlugin at start-up). The download folder is deleted on the serial
     * executor, not on the caller's thread.
     */
    public void exitApp() {
        // Sends the "upload_release" action to UploadBackService, then uninitialises components.
        Intent intent = new Intent(MainApplication.getAppInstance(), UploadBackService.class);
        intent.setAction("upload_release");
        MainApplication.getAppInstance().startService(intent);
        unInitComponent();
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.Delete(new File(Files.MUSIC_DOWNLOAD_PATH));
            }
        });
        isAppCreated = false;
        if (mPlugin != null)
            mPlugin.onPluginUnload();
    }

    private void initComponent() {
        // RemoteCompanet is released again by unInitComponent.
        RemoteCompanet.getInstance().init();
        PlayListManager.getInstance(); // the play list: loaded and registered by the start-up (InitAppAction)
        GuideConfigPicManager.getInstance().removeOverdue();
        // The handle is kept so unInitComponent can destroy it.
        speechUtility = SpeechUtility.createUtility(MainApplication.getAppInstance(), "appid=YOUR_APP_ID,server_url=http://dev.voicecloud.cn/VocAsit.htm");
    }

    private void unInitComponent() {
        RemoteCompanet.getInstance().uninit();
        PlayListComponent.getInstance().uninit();
        // speechUtility is null when initComponent never ran, so the check avoids calling destroy
        // on nothing.
        if (speechUtility != null)
            speechUtility.destroy();
    }


    /**
     * Implemented by callers of setInitAppListener; onComplete is called without arguments and
     * with no error path.
     */
    public interface initAppListener {
        void onComplete();
    }
}
