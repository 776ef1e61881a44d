/*
 * Keeps one shared ConfigManager and decides from its configInfo whether an upgrade is offered or
 * forced. configInfo is refreshed from CheckUpdateUtil on every getInstance call. release drops
 * the instance, so the next getInstance builds a new one.
 */
package com.iflytek.config;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.model.ConfigInfoEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.CheckUpdateUtil;
import com.iflytek.utils.string.StringUtil;

/**
 * 应用配置状态：服务端下发的配置（与 CheckUpdateUtil 保存的是同一份）与升级判断
 */
public class ConfigManager {

    private static ConfigManager instance;

    /** 服务端下发的配置，每次 getInstance 时与 CheckUpdateUtil 中的同步 */
    public ConfigInfoEntity configInfo;
    /** 应用是否已完成初始化 */
    public boolean appCreated;

    protected ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        instance.configInfo = CheckUpdateUtil.getInstance().getEntity();
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /**
     * 服务端要求升级（updatetype 非空且不为 "0"）且其版本比已安装的新
     */
    public boolean hasNewerVersion() {
        if (configInfo == null || StringUtil.isBlank(configInfo.needupdate) || "0".equals(configInfo.needupdate)
                || StringUtil.isBlank(configInfo.updateversion)) {
            return false;
        }
        // Only the digits of updateversion are kept and read as one number, which is compared with
        // the installed version code; for example "2.3.1" becomes 231. A value of 20 or more
        // digits overflows long and returns false through the catch.
        String digits = configInfo.updateversion.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return false;
        }
        try {
            return Long.parseLong(digits) > AppUtil.getVersionCode(MainApplication.globalContext());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 强制升级：updatetype 为 "2"
     */
    public boolean isUpdateRequired() {
        return hasNewerVersion() && "2".equals(configInfo.needupdate);
    }
}
