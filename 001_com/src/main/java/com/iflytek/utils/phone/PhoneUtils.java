/*
 * Reports the current network type string from the shared NetworkInfoHelper, or returns "unknown"
 * when no type is available.
 */
package com.iflytek.utils.phone;

import android.content.Context;

import com.iflytek.utils.string.StringUtils2;

/**
 * 手机工具集
 */
public final class PhoneUtils {
    
    private static final String[] NETWORK_TYPES = {"wifi", "2G", "3G"};
    
    /**
     * 获取网络类型
     * 
     * @param context 上下文
     * @return 网络类型，无法获取时为unknown
     */
    public static final String getNetworkType(Context context) {
        NetworkInfoHelper helper = NetworkInfoHelper.getInstance(context);
        NetworkInfoHelper.NetworkInfo2 info = helper.getNetworkInfo();
        // A null info object and an empty type both lead to the "unknown" fallback.
        if (info != null && !StringUtils2.isEmpty(info.type)) {
            return info.type;
        }
        return "unknown";
    }
    
}
