/*
 * Keeps the bound user's identity both in a private SharedPreferences file and in static fields,
 * and reports login and logout as system events through BaseAgent.onSysEvent. PostBindUser first
 * wipes the stored user, saves the new one only on a successful bind, updates the static fields,
 * and sends sys_event_login only when the network is available. onUnBindUser resets the static
 * fields, sends sys_event_logout built from the stored user, and then wipes the storage. The
 * device id lives in the same file but survives both flows.
 */
package com.zalritix.tv.sdk.pqa.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalritix.tv.sdk.pqa.base.BaseAgent;
import com.zalritix.tv.sdk.pqa.common.CommonUtil;
import com.zalritix.tv.sdk.pqa.common.MobConstants;
import com.zalritix.tv.sdk.pqa.common.StringUtils;
import com.zalritix.tv.sdk.pqa.objects.BindUserBean;

import java.util.HashMap;

/**
 * 用户绑定类
 */
public class BindController {

    // 绑定唯一用户的SP
    private static final String PQA_BIND_USER_SPNAME = "PQA_bind_user";
    private static final String SP_BIND_U_STATE = "sp_bind_u_state";
    private static final String SP_BIND_UID = "sp_bind_u_id";
    private static final String SP_BIND_NAME = "sp_bind_u_name";
    private static final String SP_BIND_PHONE = "sp_bind_u_phone";
    private static final String SP_BIND_LOGIN_TYPE = "sp_bind_login_type";
    private static final String SP_BIND_DEVICE_ID = "device_id";

    // 登陆状态
    public static String g_u_id = "";
    public static String g_login_type = "";

    // 0 未登陆 1为登陆 2为VIP
    public static String g_user_state = "0";
    private static final int LOGIN_SUCESS = 1;


    /**
     * 用户是否使用vip后不能降级
     *
     */
    public static void updateVip(boolean bIsVip){
        if(bIsVip) {
            g_user_state = "2";
        }
    }


    /**
     * 用户绑定<br/>
     *
     * @param u_id ,所绑定的帐号id<br/>
     * @param loginType ,绑定类型
     * @param iSuccess ,绑定提交结果:
     *            <p>
     *            1,绑定成功
     *            </p>
     * @param isBoolean ,是否为VIP
     * @Returns : void
     */
    public static void PostBindUser(Context context, String u_id, String u_phone,
                                    String u_name, int loginType, int iSuccess, String appKey, boolean isBoolean) {
        if (MobConstants.shutdown)
            return;
        // The clear runs before the success check, so a failed bind (iSuccess other than 1) leaves
        // no stored user; g_user_state then keeps its previous value and is sent as u_state.
        clearUserInfo(context);
        if (iSuccess == LOGIN_SUCESS) {// 注册成功如果有用户信息
            if (isBoolean) {
                g_user_state = "2";
            } else {
                g_user_state = "1";
            }
            CreateBindUser(context, u_id, u_phone, u_name, loginType, g_user_state);

        }

        // The int is boxed and converted with toString, e.g. 101 becomes "101"; both static fields
        // are set before the network check, so they update even when offline.
        g_login_type = StringUtils.replaceNullToEmptyStr(loginType);
        g_u_id = StringUtils.replaceNullToEmptyStr(u_id);
        // When offline, the login event is dropped, but local storage and the static fields have
        // already changed.
        if (!CommonUtil.isNetworkAvailable(context)) {
            CommonUtil.printLog("uid " + " bind ", "network can't use");
            return;
        }

        // 参数
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("uid", u_id);// 用户ID
        p.put("u_phone", u_phone);// 用户电话
        p.put("u_name", u_name);
        p.put("login_type", String.valueOf(loginType));
        p.put("success", String.valueOf(iSuccess));
        p.put("u_state", g_user_state);

        // post add
        BaseAgent.onSysEvent(appKey, context, "sys_event_login", p);
    }


    /**
     * 是否绑定过<br/>
     *
     * @param u_id
     * @Returns : boolean
     */
    private static boolean isBind(Context context, String u_id, String u_phone) {

        SharedPreferences bind = context
                .getSharedPreferences(PQA_BIND_USER_SPNAME, Context.MODE_PRIVATE);
        String isBind_u_code = bind.getString(SP_BIND_UID, "");// 再对比用户code

        // Only the uid is compared; u_phone plays no part in the result.
        boolean isBind = isBind_u_code.equals(u_id);

        return isBind;
    }

    /**
     * 获取绑定的帐号<br/>
     *
     * @param context
     * @return
     * @Returns : BindUserBean
     */
    public static BindUserBean getBindUser(Context context) {

        SharedPreferences bind = context.getSharedPreferences(PQA_BIND_USER_SPNAME, Context.MODE_PRIVATE);
        BindUserBean user = new BindUserBean();

        // Whether a bean is returned depends only on the stored uid; an empty value or the text
        // "null" makes the method return null.
        if (StringUtils.isNullOrEmpty(bind.getString(SP_BIND_UID, ""))) {// 判断内容是否为空
            user = null;
        } else {// 创建对象
            user.setU_id(bind.getString(SP_BIND_UID, ""));// 返回用户ID
            user.setU_name(bind.getString(SP_BIND_NAME, ""));
            user.setU_phone(bind.getString(SP_BIND_PHONE, ""));
            user.setLogin_type(bind.getInt(SP_BIND_LOGIN_TYPE, 103));
            user.setU_state(bind.getString(SP_BIND_U_STATE, "0"));
        }
        return user;
    }

    /**
     * 用户解除绑定<br/>
     *
     * @Returns : void
     */
    public static void onUnBindUser(String appKey, Context context) {

        if (MobConstants.shutdown)
            return;
        // The static fields are reset even when no user is stored; the logout event is sent only
        // if getBindUser finds one.
        g_login_type = "";
        g_u_id = "";
        g_user_state = "0";

        BindUserBean b = getBindUser(context);
        if (b != null) {
            // b's uid was read from the same key that isBind reads, so this check passes whenever
            // a bean was returned.
            if (!isBind(context, b.getU_id(), b.getU_phone())) {
                return;
            }
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("uid", StringUtils.replaceNullToEmptyStr(b.getU_id()));// 用户ID
            p.put("u_phone", StringUtils.replaceNullToEmptyStr(b.getU_phone()));// 用户电话
            p.put("u_name", StringUtils.replaceNullToEmptyStr(b
                    .getU_name()));
            p.put("login_type", StringUtils.replaceNullToEmptyStr(b
                    .getLogin_type()));

            // post
            BaseAgent.onSysEvent(appKey, context, "sys_event_logout", p);
        }

        // 删除用户信息
        clearUserInfo(context);

    }

    /**
     * 删除本地保存用户信息<br/>
     * @param context
     */
    private static void clearUserInfo(Context context) {
        SharedPreferences bind = context.getSharedPreferences(PQA_BIND_USER_SPNAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = bind.edit();// 获取编辑器对象

        // The device_id key is left in place, so the device id outlives bind and unbind.
        e.remove(SP_BIND_PHONE);
        e.remove(SP_BIND_NAME);
        e.remove(SP_BIND_U_STATE);
        e.remove(SP_BIND_UID);
        e.remove(SP_BIND_LOGIN_TYPE);

        // commit writes synchronously, so a getBindUser call that follows sees the removal.
        e.commit();
    }

    /**
     * 保存用户的绑定信息<br/>
     *
     * @param u_id
     * @param u_phone
     * @Returns : void
     */
    private static void CreateBindUser(Context context, String u_id,
                                       String u_phone, String u_name, int loginType, String u_state) {
        // 得到SharedPreferences
        SharedPreferences bind = context.getSharedPreferences(PQA_BIND_USER_SPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = bind.edit();// 获取编辑器对象

        e.putString(SP_BIND_PHONE, u_phone);
        e.putString(SP_BIND_NAME, u_name);
        e.putString(SP_BIND_UID, u_id);
        // Stored as an int, which matches getBindUser reading it back with getInt.
        e.putInt(SP_BIND_LOGIN_TYPE, loginType);
        e.putString(SP_BIND_U_STATE, u_state);

        e.commit();// 提交修改
    }

    // 存取deviceID
    public static void setdeviceIDToSP(Context context, String device_id) {

        // Uses the same preferences file as the user data; clearUserInfo removes only the user
        // keys.
        SharedPreferences bind = context.getSharedPreferences(PQA_BIND_USER_SPNAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor e = bind.edit();// 获取编辑器对象

        e.putString(SP_BIND_DEVICE_ID, device_id);

        e.commit();

    }

    public static String getdeviceIDFromSP(Context context) {

        SharedPreferences bind = context.getSharedPreferences(PQA_BIND_USER_SPNAME, Context.MODE_PRIVATE);
        // Returns "" when no device id has been saved yet.
        String device = bind.getString(SP_BIND_DEVICE_ID, "");

        return device;
    }

}
