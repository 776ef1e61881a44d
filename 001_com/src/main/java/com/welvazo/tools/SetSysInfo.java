/*
 * Lets an app that passes a permission check write EPG account values into Android system
 * properties and broadcast login results. A caller first gets the shared instance from
 * getInstance. That call checks the key argument, the context and the caller's identity, and on
 * first use loads the SystemProperties class by reflection and fills the static property-key
 * fields. Each setter then logs the call, ignores null or empty values and hands its key and value
 * to setSystemProperty. The context from the latest successful getInstance call is kept in
 * appContext and is used for logging and for sending the login broadcasts.
 */
package com.welvazo.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.common.tools.Md5Utils;

import java.lang.reflect.Method;

public class SetSysInfo {
	// 系统属性的key，在getInstance中赋值
	private static String loginKey = null;
	private static String userIdKey = null;
	private static String provinceKey = null;
	private static String tokenKey = null;
	private static String eccodeKey = null;
	private static String copyrightIdKey = null;
	private static String eccorporationCodeKey = null;
	private static String cpCodeKey = null;
	private static String cityCodeKey = null;
	private static String accountIdentityKey = null;
	private static String indexUrlKey = null;
	private static String userGroupKey = null;
	private static String tvIdKey = null;

	/**
	 * Created by the first getInstance call that passes every check, then returned to all later
	 * callers.
	 */
	private static SetSysInfo instance = null;
	/**
	 * Loaded in getInstance right after the instance is created; setSystemProperty reflects on it
	 * for every write.
	 */
	private static Class<?> systemPropertiesClass = null;
	/**
	 * Replaced by every successful getInstance call, so logs and broadcasts use the context of the
	 * most recent caller, not the first.
	 */
	private static Context appContext;

	/**
	 * Returns the shared instance, or logs the reason and returns null when the key is not the
	 * expected literal, the context is null, the permission check fails or the reflection lookup
	 * throws; serviceKey is never read.
	 */
	public static SetSysInfo getInstance(Context c, String key, String serviceKey) {
		try {
			if (!"10086".equals(key)) {
				throw new Exception("invalid key!");
			}
			//context不能为null,c指调用这个方法的上下文
			if (c == null) {
				throw new Exception("invalid context,context cannot be null!");
			}
			// Checked on every call, not just the first, so a caller that fails is refused even
			// after the instance exists.
			if (!hasPermission(c)) {
				throw new Exception("No permission to perform the operation!");
			}
			Log.d("SetSysInfo", "application " + c.getApplicationInfo().packageName + " calling SetSysInfo");
			// The key strings are assigned only together with the instance, so the setters rely on
			// a prior successful getInstance to have non-null keys.
			if (instance == null) {
				instance = new SetSysInfo();
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				//system property keys, including the login flag key
				loginKey = "epg.login";
				userIdKey = "epg.userid";
				provinceKey = "epg.province";
				tokenKey = "epg.token";
				eccodeKey = "epg.eccode";
				copyrightIdKey = "epg.copyrightid";
				eccorporationCodeKey = "epg.eccoporationcode";
				cpCodeKey = "epg.cpcode";
				cityCodeKey = "epg.citycode";
				accountIdentityKey = "epg.accountidentity";
				indexUrlKey = "epg.indexurl";
				userGroupKey = "epg.usergroup";
				tvIdKey = "epg.authcode";
			}
			
			// Assigned only after all checks pass, so a refused caller never replaces the stored
			// context.
			appContext = c;
			return instance;

		} catch (Exception e) {
			Log.e("SetSysInfo", e.getMessage());
			return null;
		}
	}

	// 系统应用(uid 1000)或签名MD5匹配的应用才允许调用
	private static boolean hasPermission(Context c) {
		if (1000 == c.getApplicationInfo().uid)
			return true;

		final String ALLOWED_SIGNATURE_MD5 = "ddd7e84c2418b68bdc02686a955875a0";
		ApplicationInfo ai = c.getApplicationInfo();
		if (ai != null) {
			String packageName = ai.packageName;
			PackageManager pm = c.getPackageManager();
			try {
				// Looks up the caller's own package together with its signatures through a wrapper
				// class that takes the PackageManager as its first argument.
				PackageInfo packageInfo = com.aliott.agileplugin.redirect.PackageManager.getPackageInfo(pm, packageName,
						PackageManager.GET_SIGNATURES);
				if (packageInfo == null) {
					Log.e("SetSysInfo", "packageInfo is null");
					return false;
				}

				// Only the first certificate in the signatures array is hashed, and the hex
				// digests are compared without regard to letter case.
				if (Md5Utils.getMD5String(packageInfo.signatures[0].toByteArray()).equalsIgnoreCase(ALLOWED_SIGNATURE_MD5))
					return true;
				else {
					Log.e("SetSysInfo", "app is not allowed.");
					return false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("SetSysInfo", "package not found.");
				return false;
			} catch (Exception e) {
				Log.e("SetSysInfo", "encrypt failed");
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Invokes the static SystemProperties.set(key, value) by reflection, passing the class as the
	 * unused receiver; any exception from the lookup or the call is logged and swallowed, so
	 * callers get no error.
	 */
	private static void setSystemProperty(String key, String value) {
		try {
			Method setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
			setMethod.invoke(systemPropertiesClass, key, value);
		} catch (Exception e) {
			Log.e("SetSysInfo","" + e.getMessage());
		}
	}

	/**
	 * 
	 * 设置EPG用户ID
	 * 
	 * @param id
	 *            指EPG用户ID
	 */
	public void setEpgUserId(String id) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgUserId,set value is " + id);
		}
		// The call is logged before this check, so ignored values still appear in the log; a null
		// or empty id leaves the property unchanged rather than clearing it.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		setSystemProperty(userIdKey, id);
	}

	/**
	 * 
	 * 设置EPG省份名称
	 * 
	 * @param prv
	 *            指EPG省份名称
	 */
	public void setEpgProvince(String prv) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgProvince,set value is " + prv);
		}
		if (TextUtils.isEmpty(prv)) {
			return;
		}
		setSystemProperty(provinceKey, prv);
	}

	/**
	 * 设置EPG token
	 * 
	 * @param token
	 *            指EPG token
	 */
	public void setEpgToken(String token) {
		if (appContext != null) {
			// Unlike the other setters, this log line leaves out the value itself.
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgToken");
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}
		setSystemProperty(tokenKey, token);
	}

	/**
	 * 设置EPG版权ID
	 * 
	 * @param cuId
	 *            指EPG版权ID
	 */
	public void setEpgCopyrightId(String cuId) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgCopyrightId,set value is " + cuId);
		}
		if (TextUtils.isEmpty(cuId)) {
			return;
		}
		setSystemProperty(copyrightIdKey, cuId);
	}

	/**
	 * 
	 * 设置EPG企业代码
	 * 
	 * @param ecCoDeName
	 *            指EPG企业代码
	 */
	public void setEpgEccoporationCode(String ecCoDeName) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgEccoporationCode,set value is " + ecCoDeName);
		}
		if (TextUtils.isEmpty(ecCoDeName)) {
			return;
		}
		setSystemProperty(eccorporationCodeKey, ecCoDeName);
	}

	/**
	 * 设置EPG CP代码
	 * 
	 * @param cp
	 *            指EPG CP代码
	 */
	public void setEpgCpCode(String cp) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgCpCode,set value is " + cp);
		}
		if (TextUtils.isEmpty(cp)) {
			return;
		}
		setSystemProperty(cpCodeKey, cp);
	}

	/**
	 * 设置EPG地市代码
	 * 
	 * @param city
	 *            指EPG地市代码
	 */
	public void setEpgCityCode(String city) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgCityCode,set value is " + city);
		}
		if (TextUtils.isEmpty(city)) {
			return;
		}
		setSystemProperty(cityCodeKey, city);
	}

	/**
	 * 设置EPG ec code
	 * 
	 * @param ec
	 *            指EPG ec code
	 */
	public void setEpgEccode(String ec) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgEccode,set value is " + ec);
		}
		if (TextUtils.isEmpty(ec)) {
			return;
		}
		setSystemProperty(eccodeKey, ec);
	}

	/**
	 * 
	 * 设置EPG账号标识
	 * 
	 * @param ai
	 *            指EPG账号标识
	 */
	public void setEpgAccountIdentity(String ai) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgAccountIdentity,set value is " + ai);
		}
		if (TextUtils.isEmpty(ai)) {
			return;
		}
		setSystemProperty(accountIdentityKey, ai);
	}

	/**
	 * 设置EPG首页URL地址
	 * 
	 * @param indexUrl
	 *            指EPG首页URL地址
	 */
	public void setEpgIndexUrl(String indexUrl) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgIndexUrl,set value is " + indexUrl);
		}
		if (TextUtils.isEmpty(indexUrl)) {
			return;
		}
		setSystemProperty(indexUrlKey, indexUrl);
	}

	/**
	 * 设置EPG用户组
	 * 
	 * @param userGroup
	 *            指EPG用户组
	 */
	public void setEpgUserGroup(String userGroup) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setEpgUserGroup,set value is " + userGroup);
		}
		if (TextUtils.isEmpty(userGroup)) {
			return;
		}
		setSystemProperty(userGroupKey, userGroup);
	}

	/**
	 * 设置电视ID
	 * 
	 * @param tvId
	 *            指电视ID
	 */
	public void setTVID(String tvId) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : setTVID,set value is " + tvId);
		}
		if (TextUtils.isEmpty(tvId)) {
			return;
		}
		// Written under the key held in tvIdKey, which getInstance sets to epg.authcode.
		setSystemProperty(tvIdKey, tvId);
	}

	/**
	 * 用户登录成功调用这个方法。发一个包括用户ID和token的广播，并设置登录成功标志。
	 * 
	 * @param userid
	 *            用户ID
	 * @param token
	 *            用户token
	 */
	public void loginSuccess(String userid, String token) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : loginSuccess,set value is " + userid);
		}
		// A stored context is required for the broadcast, so without one nothing happens; a
		// missing user id or token also stops here, leaving the login flag unset.
		if (appContext == null) {
			return;
		}
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}
		Intent intent = new Intent();
		String action = "cn.cmvideo.action.LOGIN_SUCESS";
		intent.setAction(action);
		intent.putExtra("userid", userid);
		intent.putExtra("token", token);
		// The broadcast is sent before the flag is written, so receivers may run while epg.login
		// still holds its previous value; the token travels only in the intent and is not written
		// to tokenKey.
		appContext.sendBroadcast(intent);
		//set login successful flag.
		setSystemProperty(loginKey, "1");
	}

	/**
	 * 用户登录失败返回失败code和失败描述
	 * 
	 * @param code
	 *            登录失败的返回码
	 * @param desc
	 *            登录失败的描述
	 */
	public void loginFailure(String code, String desc) {
		if (appContext != null) {
			Log.d("SetSysInfo", "application " + appContext.getApplicationInfo().packageName
					+ " calling method : loginFailure,set value is " + code+" --- "+desc);
		}
		if (appContext == null) {
			return;
		}
		if (TextUtils.isEmpty(code)) {
			return;
		}
		if (TextUtils.isEmpty(desc)) {
			return;
		}
		// Only a broadcast with the code and description is sent; unlike loginSuccess, the login
		// flag is left as it was.
		Intent intent = new Intent();
		String action = "cn.cmvideo.action.LOGIN_FAILURE";
		intent.putExtra("code", code);
		intent.putExtra("desc", desc);
		intent.setAction(action);
		appContext.sendBroadcast(intent);
	}
}
