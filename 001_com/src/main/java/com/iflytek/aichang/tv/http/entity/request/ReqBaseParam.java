/*
 * Common base for request parameter objects. Each instance copies device, app and account values
 * from the ReqBaseParamManager singleton when it is constructed, and subclasses add their own
 * fields. Gson annotations map each field to a wire key, and toMap offers a reflective alternative
 * that turns fields into a string map.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求公共数据，使用第三方解析框架解析对象的方式，从父类到子类
 */
public class ReqBaseParam {

    @Expose
    @SerializedName("channel")
    public String AppId = "";
    @Expose
    @SerializedName("osid")
    public String Osid = "";
    @Expose
    @SerializedName("version")
    public String VersionNo = "";
    @Expose
    @SerializedName("protocolver")
    public String ProtocolNo = "";

    @Expose
    @SerializedName("imsi")
    public String IMSI = "";
    @Expose
    @SerializedName("stbid")
    public String STBID = "";
    @Expose
    @SerializedName("imei")
    public String IMEI = "";
    @Expose
    @SerializedName("apn")
    public String APN = "";
    @Expose
    @SerializedName("ua")
    public String ua = "";
    @Expose
    @SerializedName("accountid")
    public String accountid = "";
    @Expose
    @SerializedName("mobilephone")
    public String mobilephone = "";
    @Expose
    @SerializedName("hwlevel")
    public String hardware = "";

    @Expose
    @SerializedName("mac")
    public String mac = "";

    @Expose
    @SerializedName("ip")
    public String ip = "";

    @Expose
    @SerializedName("stbserial")
    public String STB_SERIAL_NUMBER = "";

    /**
     * Copies the manager's values at construction time, so a later change in the manager, such as
     * updateAccount, does not reach objects already built; values still empty in the manager stay
     * empty here.
     */
    public ReqBaseParam() {
        ReqBaseParamManager manager = ReqBaseParamManager.getInstanceAndUpdate();
        AppId = manager.AppId;
        Osid = manager.Osid;
        VersionNo = manager.VersionNo;
        ProtocolNo = manager.ProtocolNo;
        IMSI = manager.IMSI;
        STBID = manager.STBID;
        IMEI = manager.IMEI;
        APN = manager.APN;
        ua = manager.ua;
        accountid = manager.accountid;
        mobilephone = manager.mobilephone;
        hardware = manager.hardware;
        mac = manager.mac;
        ip = manager.ip;
        STB_SERIAL_NUMBER = manager.STB_SERIAL_NUMBER;
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        // getDeclaredFields returns only fields declared by the runtime class, so the inherited
        // base fields are left out and static constants are included; for a ResourcePicGetParam
        // the map holds count, songid and start.
        Field[] fs = getClass().getDeclaredFields();
        int len = fs.length;

        for (int i = 0; i < len; i++) {
            // Keys come from the lowercased Java field name, not from SerializedName, so songId
            // becomes songid in the map while Gson writes songId.
            String key = fs[i].getName().toLowerCase();
            String value = null;

            try {
                boolean accessible = fs[i].isAccessible();
                fs[i].setAccessible(true);

                Object o = fs[i].get(this);
                // Null fields are skipped rather than put into the map with a null value.
                if (o != null) {
                    value = o.toString();
                    params.put(key, value);
                }

                fs[i].setAccessible(accessible);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return params;
    }
}
