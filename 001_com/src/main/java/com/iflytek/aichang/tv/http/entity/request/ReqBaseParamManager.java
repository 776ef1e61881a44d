/*
 * Holds the process-wide device, app and account values that every ReqBaseParam copies when built.
 * The lazily created singleton reads the version, model, MAC and IPv4 address when it is created.
 * Mobile or TV builds then call one of the init methods to fill app id, protocol and device
 * identifiers, and updateAccount and updateAppid change account and app id later. Fields left
 * unset stay as empty strings, so requests built before those calls carry empty values.
 */
package com.iflytek.aichang.tv.http.entity.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.aliott.agileplugin.redirect.PackageManager;
import com.cmcc.system.Param;
import com.iflytek.app.MainApplication2;
import com.iflytek.utils.phone.DeviceInfo;
import com.iflytek.utils.string.StringUtils2;
import com.iflytek.utils.phone.PhoneUtils;

public class ReqBaseParamManager {

    public String AppId = "";
    public String Osid = "";
    public String VersionNo = "";
    public String ProtocolNo = "";

    public String IMSI = "";
    public String STBID = "";
    public String IMEI = "";
    public String APN = "";
    public String ua = "";
    public String accountid = "";
    public String mobilephone = "";
    public String hardware = "";

    public String mac = "";
    public String ip = "";

    public String STB_SERIAL_NUMBER = "";

    /**
     * Created on the first getInstanceAndUpdate call and never replaced.
     */
    private static ReqBaseParamManager instance = null;

    private ReqBaseParamManager() {
        initFromContext();
    }

    private void initFromContext() {
        //更新版本号
        VersionNo = getVersionName(MainApplication2.getAppContext());
        ua = StringUtils2.nullToEmpty(Param.getDeviceModel());
        mac = StringUtils2.nullToEmpty(Param.getMacAddress());
        ip = StringUtils2.nullToEmpty(Param.getIpv4Address());
    }

    /**
     * 获取当前应用程序版本
     *
     * @param context 上下文
     * @return 当前应用程序版本
     */
    public static String getVersionName(Context context) {
        android.content.pm.PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";

        try {
            packageInfo = PackageManager.getPackageInfo(packageManager, context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // A missing package surfaces as an unchecked IllegalArgumentException wrapping
            // NameNotFoundException instead of returning the empty default.
            throw new IllegalArgumentException(e);
        }

        return versionName;
    }

    /**
     * Mobile setup fills IMSI, IMEI and APN and sets Osid to Android-Mobile; it leaves the TV
     * fields STB_SERIAL_NUMBER, hardware and STBID untouched.
     */
    public void initMobileFromCommonConfig(String appId, String protocolNo) {
        Context context = MainApplication2.getAppContext();
        IMSI = StringUtils2.nullToEmpty(DeviceInfo.getImsi());
        IMEI = createUid(context);
        APN = StringUtils2.nullToEmpty(PhoneUtils.getNetworkType(context));
        Osid = "Android-Mobile";
        ProtocolNo = protocolNo;
        AppId = appId;
    }

    /**
     * TV counterpart that fills serial number, hardware model and STBID; STBID and hardware are
     * stored as given, without the null-to-empty conversion used for the serial.
     */
    public void initTvFromCommonConfig(String appId, String protocolNo, String mModel) {
        STB_SERIAL_NUMBER = StringUtils2.nullToEmpty(Param.getDeviceSerialNumber());
        Osid = "Android-TV";
        AppId = appId;
        ProtocolNo = protocolNo;
        hardware = mModel;
        STBID = Param.getDeviceUniqueId(MainApplication2.getAppContext());
    }

    public void initAppId(String appId) {
        AppId = appId;
    }

    public void updateAccount(String accountId, String mobile) {
        accountid = StringUtils2.nullToEmpty(accountId);
        mobilephone = StringUtils2.nullToEmpty(mobile);
    }

    public void updateAppid(String appId) {
        // Unlike initAppId, which assigns unconditionally, this passes the current AppId as the
        // fallback to defaultIfEmpty.
        AppId = StringUtils2.defaultIfEmpty(appId, AppId);
    }

    private String createUid(Context context) {
        return DeviceInfo.getUniqueId();
    }

    public String getSTBID() {
        return STBID;
    }


    /**
     * Prefers the serial number and falls back to STBID when the serial is empty, then appends a
     * suffix only for one manufacturer and model-prefix pair read from Build; with an empty serial
     * and STBID "A", a non-matching device gets "A".
     */
    public String getRalleraChannelName() {
        String ch="";
        if(Build.MANUFACTURER.equals("Tmall")&&Build.MODEL.startsWith("MagicBox")){
            ch="-tmall";
        }
        if (StringUtils2.isEmpty(STB_SERIAL_NUMBER)) {
            return STBID + ch;
        } else {
            return STB_SERIAL_NUMBER + ch;
        }
    }

    /**
     * Despite the name, returns the existing instance without re-reading any device value; only
     * the first call runs initFromContext.
     */
    static public ReqBaseParamManager getInstanceAndUpdate() {

        if (instance == null) {
            instance = new ReqBaseParamManager();
        }
        return instance;

    }

}
