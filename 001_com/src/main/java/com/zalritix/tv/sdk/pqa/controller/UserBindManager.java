/*
 * Keeps the logged-in user's binding and a device id in the private preferences file
 * "PQA_bind_user", and reports logins and logouts as events through PqaManager. reportLogin
 * replaces the stored binding and sets the static userId and loginTypeText. reportLogout clears
 * those fields, reports the stored binding if there is one, and then removes it. Both reports do
 * nothing while PqaConfig.shutdown is set. The device id lives in the same file, but the clearing
 * step never removes it, so it survives logouts.
 */
package com.zalritix.tv.sdk.pqa.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalritix.tv.sdk.pqa.base.PqaManager;
import com.zalritix.tv.sdk.pqa.common.CommonUtils;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.common.StringUtils;
import com.zalritix.tv.sdk.pqa.objects.BindUserInfo;

import java.util.HashMap;

public class UserBindManager {
    /**
     * Set by the last reportLogin, including a failed one, and reset to "" by reportLogout; it is
     * held only in memory, unlike the binding.
     */
    public static String userId = "";
    public static String loginTypeText = "";

    /**
     * Rebuilds the binding from preferences. Returns null when the stored id is missing or empty,
     * and uses login type 103 when no type was saved.
     */
    public static BindUserInfo getBindUser(Context context) {
        SharedPreferences sp_bind_user = context.getSharedPreferences("PQA_bind_user", Context.MODE_PRIVATE);
        BindUserInfo bindUser = new BindUserInfo();
        if (StringUtils.isNullOrEmpty(sp_bind_user.getString("sp_bind_u_id", ""))) {
            bindUser = null;
        } else {
            bindUser.setId(sp_bind_user.getString("sp_bind_u_id", ""));
            bindUser.setName(sp_bind_user.getString("sp_bind_u_name", ""));
            bindUser.setPhone(sp_bind_user.getString("sp_bind_u_phone", ""));
            bindUser.setLoginType(sp_bind_user.getInt("sp_bind_login_type", 103));
        }
        return bindUser;
    }

    public static void saveDeviceId(Context context, String deviceID) {
        SharedPreferences sp_bind_user = context.getSharedPreferences("PQA_bind_user", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp_bind_user.edit();
        editor.putString("device_id", deviceID);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    private static void saveBindUser(Context context, String id, String phone, String name, int loginType) {
        SharedPreferences sp_bind_user = context.getSharedPreferences("PQA_bind_user", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp_bind_user.edit();
        editor.putString("sp_bind_u_phone", phone);
        editor.putString("sp_bind_u_name", name);
        editor.putString("sp_bind_u_id", id);
        editor.putInt("sp_bind_login_type", loginType);
        editor.commit();
    }

    public static void reportLogin(Context context, String id, String phone, String name, int loginType, int success, String recId) {
        if (PqaConfig.shutdown) {
            return;
        }
        // The previous binding is removed first, so a login whose success value is anything other
        // than 1 leaves no binding stored.
        clearBindUser(context);
        if (success == 1) {
            saveBindUser(context, id, phone, name, loginType);
        }
        // These fields are updated whatever the success value, so they can describe a login that
        // has no stored binding.
        loginTypeText = StringUtils.replaceNullToEmptyStr(Integer.valueOf(loginType));
        userId = StringUtils.replaceNullToEmptyStr(id);
        // When no network is available the event is not passed to PqaManager and only a log line
        // is written, but the binding change above still stands.
        if (CommonUtils.isNetworkAvailable(context)) {
        	HashMap params = new HashMap();
            params.put("uid", id);
            params.put("u_phone", phone);
            params.put("u_name", name);
            params.put("login_type", loginType + "");
            params.put("success", success + "");
            PqaManager.reportEvent(recId, context, "sys_event_login", params);
        }else {
        	CommonUtils.log("uid  bind ", "network can't use");
		}
    }

    public static void reportLogout(String recId, Context context) {
        if (PqaConfig.shutdown) {
            return;
        }
        loginTypeText = "";
        userId = "";

        // When nothing is stored, no event is reported, but the clear at the end still runs.
        BindUserInfo userInfo = getBindUser(context);
        if (userInfo != null) {
            // A mismatch returns before clearBindUser, which leaves the stored binding in place.
            if (!isBoundUser(context, userInfo.getId(), userInfo.getPhone())) {
                return;
            }
            HashMap params = new HashMap();
            params.put("uid", StringUtils.replaceNullToEmptyStr(userInfo.getId()));
            params.put("u_phone", StringUtils.replaceNullToEmptyStr(userInfo.getPhone()));
            params.put("u_name", StringUtils.replaceNullToEmptyStr(userInfo.getName()));
            params.put("login_type", StringUtils.replaceNullToEmptyStr(Integer.valueOf(userInfo.getLoginType())));
            PqaManager.reportEvent(recId, context, "sys_event_logout", params);
        }
        clearBindUser(context);
    }

    // Only the stored id is compared; the phone is not checked.
    private static boolean isBoundUser(Context context, String id, String phone) {
        SharedPreferences sp_bind_user = context.getSharedPreferences("PQA_bind_user", Context.MODE_PRIVATE);
        return sp_bind_user.getString("sp_bind_u_id", "").equals(id);
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sp_bind_user = context.getSharedPreferences("PQA_bind_user", Context.MODE_PRIVATE);
        return sp_bind_user.getString("device_id", "");
    }

    /**
     * Removes the four binding keys in a single commit; "device_id" is kept.
     */
    private static void clearBindUser(Context context) {
        SharedPreferences sp_bind_user = context.getSharedPreferences("PQA_bind_user", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp_bind_user.edit();
        editor.remove("sp_bind_u_phone");
        editor.remove("sp_bind_u_name");
        editor.remove("sp_bind_u_id");
        editor.remove("sp_bind_login_type");
        editor.commit();
    }

}
