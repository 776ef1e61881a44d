/*
 * Receives login and logout broadcasts, updates LoginManager, then pushes the connected users'
 * login states to the phone as a UserInfo status. onReceive dispatches on the action. For a login,
 * it reads the user fields from the extras, turning missing strings into empty ones and a missing
 * datetime into 0. onLogin and onLogout are protected so that subclasses can override them.
 */
package com.iflytek.aichang.tv.controller;

import rallera.bean.tophone.UserInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.componet.TvCommandSender;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.utils.string.StringUtils2;

/**
 * 负责接收登录或注销广播
 */
public class UserLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Only ACTION_LOGIN and ACTION_LOGOUT are handled here; ACTION_UPDATE_USERINFO or any
		// other action has no effect.
		if (StringUtils2.isEqual(action, ACTION_LOGIN)) {
			String ucid = StringUtils2.nullToEmpty(intent.getStringExtra(DATA_IDENTITYID));
			String phone = StringUtils2.nullToEmpty(intent.getStringExtra(DATA_PHONE));
			String nickName = StringUtils2.nullToEmpty(intent.getStringExtra(DATA_NICKNAME));
			String headIcon = StringUtils2.nullToEmpty(intent.getStringExtra(DATA_HEADICON));
			String email = StringUtils2.nullToEmpty(intent.getStringExtra(DATA_EMAIL));
			long datetime = intent.getLongExtra(DATA_DATETIME, 0L);
			onLogin(ucid, phone, nickName, headIcon, email, datetime);
		} else if (StringUtils2.isEqual(action, ACTION_LOGOUT)) {
			onLogout();
		}
	}

	/**
	 * Fills an AccessUserInfo from the extras and calls refreshUserInfoRemote(false) on
	 * LoginManager. datetime arrives boxed as a Long from the long extra.
	 */
	protected void onLogin(String ucid, String phone, String nickName, String headIcon, String email, Long datetime) {
		AccessUserInfo userInfo = new AccessUserInfo();
		userInfo.setUcid(ucid);
		userInfo.setPhoneno(phone);
		userInfo.setNickname(nickName);
		userInfo.setHeadIcon(headIcon);
		userInfo.setEmail(email);

		LoginManager.getInstance().refreshUserInfoRemote(false);
        notifyMobileUserChanged();
	}

	protected void onLogout() {
		// Hands saveUser a new AccessUserInfo, 0 and an empty string before notifying the phone.
		LoginManager.getInstance().saveUser(new AccessUserInfo(), 0L, "");
        notifyMobileUserChanged();
	}

    private void notifyMobileUserChanged() {
        // Sends the full list from ConnectedUserManager with each user's login state, not just the
        // user named in the broadcast.
        UserInfo status = UserInfo.createUserStatus();
        status.setUserInfos(ConnectedUserManager.getInstance().getUsersWithLoginState());
        TvCommandSender.getInstance().sendToTv(status);
    }


    /**
     * Action names and extra keys shared with the sender of these broadcasts. onReceive reads only
     * the login and logout actions and the DATA_ keys.
     */
    public static final String ACTION_LOGIN = "com.zendarel.user.login";
    public static final String ACTION_UPDATE_USERINFO = "com.zendarel.user.update";
    public static final String ACTION_LOGOUT = "com.zendarel.user.logout";

    public static final String ACCESS_TOKEN = "tmall_token";
    public static final String TOKEN = "token";
    public static final String DATA_EMAIL = "email";
    public static final String DATA_DATETIME = "datetime";
    public static final String DATA_PHONE = "phone";
    public static final String DATA_NICKNAME = "nickname";
    public static final String DATA_HEADICON = "headicon";
    public static final String VIP_INFO = "vip_info";
    public static final String DATA_IDENTITYID = "identityid";
    public static final String LEVEL = "level";
    public static final String LEVEL_NAME="level_name";
    public static final String LEVEL_DESC="level_desc";
}
