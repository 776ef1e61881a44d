package com.iflytek.config;

import com.iflytek.aichang.util.Util;
import com.iflytek.app.BaseApplication;
import com.iflytek.challenge.control.MicrophoneController;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.utils.phone.PhoneUtil;

public class BuildConfig {
    public static final boolean USE_LOW_RESOURCE_MODE;
    public static boolean IS_SUPPORT_TMALL_LOGIN = false;

    static {
        boolean lowResource;
        if (Util.isPackageExist(BaseApplication.globalContext(), "com.yunos.account", 2100031209)) {
            IS_SUPPORT_TMALL_LOGIN = true;
        } else {
            IS_SUPPORT_TMALL_LOGIN = false;
        }
        if (PhoneUtil.isSingleCore() || PhoneUtil.isMemoryLessThan512MB()) {
            lowResource = true;
        } else {
            lowResource = false;
        }
        USE_LOW_RESOURCE_MODE = lowResource;
    }

    public static boolean enableEvaluate() {
        if (!FeatureManager.getInstance().supportSettopBox() || !MicrophoneController.getInstance().isMicPlugin()) {
            return false;
        }
        return true;
    }
}
