/*
 * A process-wide singleton stores the channel, token and launch targets in init, checks whether
 * the game-hall package is installed, and asks NetManager for that channel's app data. The
 * asynchronous response stores the install URL and settings in static fields of AppUtils and
 * NetManager. When the package is missing, it downloads the APK. When a token is set, it starts
 * login and log upload. jumpToTvGame later either installs the file recorded in AppUtils.filePath
 * or launches the hall's welcome activity with the stored extras. init must run first, because
 * jumpToTvGame does nothing and getDownLoadDir returns null while context is unset. Callers
 * receive codes 1000 to 1004 through TvGameCallback.
 */
package com.zendarel.game.tvsdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zendarel.game.tvsdk.util.AESSecretUtil;
import com.zendarel.game.tvsdk.util.AidlUtil;
import com.zendarel.game.tvsdk.util.AppUtils;
import com.zendarel.game.tvsdk.util.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TvGameManager {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static TvGameManager instance;
    /**
     * Set once the query response has started login and log upload.
     */
    private boolean isLog;
    private String firstClass;
    private String packageName;
    /**
     * Set by init and replaced by jumpToTvGame; the query response reads it to decide whether to
     * log in.
     */
    private String token;
    /**
     * Application context from init; it stays null until init succeeds, and the other methods
     * check it or depend on it.
     */
    private Context context;
    private String channelCode;
    private TvGameManager(){}
    public static TvGameManager getInstance(){
        if (instance == null){
            instance = new TvGameManager();
        }
        return instance;
    }
    /**
     * 获取用户token
     * @return
     */
    public String getToken(){
        return token;
    }

    //sdk版本
    public static final String SDK_VERSION = "1.0";
    /**
     *
     * @param mContext 上下文
     * @param channelCode 渠道号
     * @param environment 环境变量
     * @param token 用户token
     * @param packageName 跳转指定游戏包名
     * @param firstClass 跳转指定游戏一级分区名称
     * @param callback 回执
     */
    public void init(Context mContext, String channelCode, int environment, String token, String packageName, String firstClass, TvGameCallback callback){
        try {
            // A null or empty channel code makes init do nothing: no state is stored and the
            // callback is never called.
            if(channelCode != null && !channelCode.equals("")){
                this.channelCode = channelCode;
                // Keeping the application context rather than mContext stops the singleton from
                // holding on to an Activity.
                this.context = mContext.getApplicationContext();
                this.token = token;
                this.packageName = packageName;
                this.firstClass = firstClass;
                NetManager.setUrlCookieRebuild(environment,mContext.getApplicationContext());
                AidlUtil.bindService(mContext.getApplicationContext());
                // Package presence picks the path. If the package is installed, 1000 is reported
                // at once and the query runs without a callback. If it is missing, the callback
                // waits for the query and the APK download.
                boolean checkflag = AppUtils.checkApkExist(mContext.getApplicationContext(),"com.cmgame.gamehalltv");
                if (checkflag){
                    queryUploadUrl(channelCode,null,false);
                    if (callback != null){
                        callback.onResult(1000,"成功");
                    }
                }else {
                    queryUploadUrl(channelCode,callback,true);
                }

            }
        }catch (Exception e){
        }
    }


    /**
     * 请求app信息
     * @param channelCode 渠道号
     * @param tvGameCallback 回执
     */
    private void queryUploadUrl(String channelCode, final TvGameCallback tvGameCallback,final boolean isNeedInstall){

        // NetManager issues the channel request and reports through this OkHttp Callback; a
        // transport failure maps to code 1004.
        NetManager.queryUploadUrl(channelCode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (tvGameCallback != null){
                    tvGameCallback.onResult(1004,"服务器接口异常");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close.
                    String result = response.body().string();
                    if (result != null){
                        try {
                            // getJSONObject throws when resultData is absent; the catch then
                            // leaves the earlier static values unchanged.
                            JSONObject jsonObject = new JSONObject(result).getJSONObject("resultData");
                            if (jsonObject != null){
                                // A missing installUrl key stores an empty string, which the
                                // length check below treats as having no app.
                                if (jsonObject.optString("installUrl") != null){
                                    AppUtils.installUrl = jsonObject.optString("installUrl");//下载地址
                                }
                                // A missing installMode key yields 0.
                                NetManager.installMode = jsonObject.optInt("installMode");//安装方式
                                // channelCode and versionCode overwrite the NetManager values only
                                // when the response gives a non-empty string.
                                if (!TextUtils.isEmpty(jsonObject.optString("channelCode"))){
                                    NetManager.CHANNEL = jsonObject.optString("channelCode");
                                }
                                if (!TextUtils.isEmpty(jsonObject.optString("versionCode"))){
                                    NetManager.VersionName = jsonObject.optString("versionCode");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The check reads the static URL, so a value kept from an earlier response
                        // still counts. With a URL, the download starts only when init found the
                        // package missing; without one, 1002 is reported and logged.
                        if (AppUtils.installUrl != null && AppUtils.installUrl.length() > 0){
                            if (isNeedInstall){
                                downloadApk(AppUtils.installUrl,tvGameCallback);// 下载app并回执
                            }
                        }else {
                            if (tvGameCallback != null){
                                tvGameCallback.onResult(1002,"服务器没有渠道对应的app");
                            }

                            NetManager.uploadErrorLog("服务器没有渠道对应的app");
                        }

                    }
                }else {
                    // The body was never read on this branch, so it is closed here.
                    response.close();
                    NetManager.uploadErrorLog("服务器接口异常");
                    if (tvGameCallback != null){
                        tvGameCallback.onResult(1004,"服务器接口异常");
                    }
                }



                // This runs after every HTTP response, successful or not, once a token is set;
                // jumpToTvGame may already have replaced the token by then.
                if (token != null){
                    NetManager.login(token);//登陆操作
                    NetManager.uploadLog();//上传日志操作
                    isLog = true;
                }
            }
        });
    }

    /**
     * 跳转游戏大厅
     * @param shortEpg 短epg
     * @param userToken 用户token
     * @param callback 跳转结果
     */
    public void jumpToTvGame(String shortEpg,String userToken,final TvGameCallback callback) {
        // Without a successful init this returns with no callback.
        if(channelCode != null && !channelCode.equals("") && context != null){
            // The new token replaces the init value, so a later query response logs in with it.
            this.token = userToken;//标注用户token
            try{
                // If the package is missing, any APK downloaded earlier is installed and 1000 is
                // reported; if no file was recorded, 1001 is reported.
                if (!AppUtils.checkApkExist(context,"com.cmgame.gamehalltv")){
                    NetManager.uploadErrorLog("点击海报app未安装");
                    if (AppUtils.filePath != null){
                        AppUtils.installApk(context,AppUtils.filePath,true,"");
                        if (callback != null){
                            callback.onResult(1000,"成功");
                        }
                    }else {
                        if (callback != null){
                            callback.onResult(1001,"app未安装");
                        }
                    }
                }else {
                    // An explicit launch of the hall's welcome activity. FLAG_ACTIVITY_NEW_TASK is
                    // needed because the context is the application context, not an Activity.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName componentName = new ComponentName("com.cmgame.gamehalltv", "com.cmgame.gamehalltv.WelcomeActivity");
                    intent.setComponent(componentName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isFromAiChang", true);
                    if (packageName != null){
                        intent.putExtra("packageName", packageName);
                    }
                    if (firstClass != null){
                        intent.putExtra("firstClass", firstClass);
                    }
                    intent.putExtra("shortEpg", shortEpg);
                    // userToken gates the extra, but the value sent is the token field, just set
                    // to userToken, encrypted with AESSecretUtil.
                    if (userToken != null){
                        intent.putExtra("token", AESSecretUtil.encryption(token));
                    }
                    // Any exception from here on, such as a missing activity, ends the call with
                    // no callback.
                    context.startActivity(intent);
                    if (callback != null){
                        callback.onResult(1000,"成功");
                    }
                }
            }catch (Exception e){

            }

        }

    }



    /**
     * Writes url to a fixed file name under getDownLoadDir and records its path in
     * AppUtils.filePath only after the whole body is written. Each failure path reports 1003 and
     * logs the error.
     */
    public <T> void downloadApk(String url, final TvGameCallback tvGameCallback) {
        try {
            // Before init this is null, and the NullPointerException below is caught as a download
            // failure.
            File appDir = getDownLoadDir();
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            final File file = new File(appDir, "migugametv.apk");
            //删除老版本
            for (File oldVersionFile:appDir.listFiles()) {
                if (oldVersionFile.getName().startsWith("migugame")||oldVersionFile.getName().startsWith("miguGame")){
                    oldVersionFile.delete();
                }
            }
            //新建请求
            Request request = new Request.Builder().url(url).build();
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (tvGameCallback != null){
                        tvGameCallback.onResult(1003,"app下载失败");
                    }

                    NetManager.uploadErrorLog("app下载失败");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (tvGameCallback != null){
                            tvGameCallback.onResult(1003,"app下载失败");
                        }

                        NetManager.uploadErrorLog("app下载失败");
                        return;
                    }
                    InputStream is = null;
                    // The body is copied in 2048-byte chunks until read returns -1.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        response.body().contentLength();
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // Success is reported before filePath is set, so code that runs inside
                        // this callback still sees the previous path.
                        if (file.getAbsolutePath() != null) {
                            if (tvGameCallback != null){
                                tvGameCallback.onResult(1000,"成功");
                            }

                            AppUtils.filePath = file.getAbsolutePath();
                        }
                    } catch (IOException e) {
                        if (tvGameCallback != null){
                            tvGameCallback.onResult(1003,"app下载失败");
                        }

                        NetManager.uploadErrorLog("app下载失败");
                    } finally {
                        // A close error reports 1003 even when 1000 was already sent above, so a
                        // caller can receive both codes.
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            if (tvGameCallback != null){
                                tvGameCallback.onResult(1003,"app下载失败");
                            }

                            NetManager.uploadErrorLog("app下载失败");
                        }
                    }
                }
            });

        } catch (Exception e) {
            if (tvGameCallback != null){
                tvGameCallback.onResult(1003,"app下载失败");
            }

            NetManager.uploadErrorLog("app下载失败");
        }
    }
    /**
     * 解密token
     * @param data
     * @return
     */
    public String decryptionToken(String data){
        // Any exception from AESSecretUtil.decryption yields this empty string.
        String result = "";
        try {
            result = AESSecretUtil.decryption(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取下载目录
     * @return 下载目录
     */
    public File getDownLoadDir(){
        File downLoadDir = null;
        // A null context (before init) gives a null directory.
        if(context != null){
            File file = null;
            // External app storage is used only when mounted with more than 100 MB (104,857,600
            // bytes) free; otherwise the internal files directory is used.
            if ("mounted".equals(Environment.getExternalStorageState()) && getSDCardAllSize() > (100L * 1024 * 1024)) {
                file = context.getExternalFilesDir(null);
            }
            if(file==null){
                file = context.getFilesDir();
            }
            // The VersionUpdate subfolder is returned without being created; downloadApk creates
            // it with mkdirs.
            if(file!=null && file.exists()){
                downLoadDir = new File(file, "VersionUpdate");
            }
        }


        return downLoadDir;
    }

    /**
     * sdcard可用大小
     *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public long getSDCardAllSize() {
        // Multiplies available blocks by block size, so the result is free space, not total size.
        // For example, 25,600 blocks of 4096 bytes gives 104,857,600, which fails getDownLoadDir's
        // strict greater-than check. If storage is not mounted, the result is 0.
        long result = 0;
        if (isSDCardEnable()) {
            StatFs sf = new StatFs(getSDCardPath());
            // API 18 added the long getters. Below it, the int values are stored in long variables
            // before multiplying, so the product does not overflow.
            if (Build.VERSION.SDK_INT >= 18) {
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getAvailableBlocksLong();

                result = blockCount * blockSize;
            } else {
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getAvailableBlocks();

                result = blockCount * blockSize;
            }

        }
        return result;
    }
    /**
     * SDCard是否可用
     *
     */
    public boolean isSDCardEnable() {
        // This is the same mounted test as the first condition in getDownLoadDir.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡路径
     *
     */
    public String getSDCardPath() {
        // Root of primary external storage with a trailing separator, used as the StatFs target.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

}
