/*
 * Lazily created singleton that keeps the last ConfigInfoEntity and decides from it whether to
 * prompt for an update. setEntity must come before isUpdate, isRemind or isNewVersion, since all
 * of them read the entity. release() clears both the entity and the instance, so the next
 * getInstance() builds a fresh one.
 */
package com.iflytek.aichang.util;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.model.ConfigInfoEntity;
import com.iflytek.utils.string.StringUtil;

public class CheckUpdateUtil {
    private static CheckUpdateUtil checkUpdateUtil;
    private ConfigInfoEntity entity;

    public static CheckUpdateUtil getInstance() {
        if (checkUpdateUtil == null) {
            checkUpdateUtil = new CheckUpdateUtil();
        }
        return checkUpdateUtil;
    }

    public ConfigInfoEntity getEntity() {
        return entity;
    }

    public void setEntity(ConfigInfoEntity entity) {
        this.entity = entity;
    }

    /**
     * 是否升级
     */
    public boolean isUpdate() {
        // Needs a non-blank needupdate other than "0", a server version differing from the stored
        // one, and a higher version number.
        return StringUtil.isNotBlank(entity.needupdate) &&
                !StringUtil.equals(entity.needupdate, "0") &&
                isRemind() && isNewVersion();
    }

    /**
     * 后台返回的升级版本号是否和本地保存的版本号一致，如果不一致就需要提醒用户
     */
    public boolean isRemind() {
        return StringUtil.isBlank(CommonConfig.globalInstance().getServerVersion()) || !StringUtil.equals(CommonConfig.globalInstance().getServerVersion(), entity.updateversion);
    }

    /**
     * 是否最新版本
     */
    public boolean isNewVersion() {
        String versionDigits = entity.updateversion.replaceAll("[.]", "");//去掉所有的"."，防止1.9.2.1被转成int类型失败。
        int versionCode = Integer.parseInt(versionDigits);
        return versionCode > AppUtil.getVersionCode(MainApplication.globalContext());
    }

    public void release() {
        entity = null;
        checkUpdateUtil = null;
    }
}
