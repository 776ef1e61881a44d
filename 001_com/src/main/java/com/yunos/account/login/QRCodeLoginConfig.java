/*
 * Holds shared constants for the QR-code login flow: intent action names, data field keys, result
 * codes, message identifiers and timing limits. Every member is static, so callers read the values
 * without creating an instance. The registration QR-code URL is the only field that is not final,
 * so it can be reassigned at runtime.
 */
package com.yunos.account.login;

public class QRCodeLoginConfig {
	public final static String LOG_TAG = "ACCOUNT";
	public static final String STATUS = "status";
	public static final String DATA = "data";	
	public static final int IS_CLEAR_DB = 1;
	
	/**
	 * TYID_ERROR is negative, so it stays distinct from the 200 and 500 status codes.
	 */
	public static final int SUCCESS_CODE = 200;	
	public static final int FAIL_CODE = 500;	
	public static final int TYID_ERROR = -101;
	
	/**
	 * The values 2 through 7 are all distinct, so each identifier can select its own case.
	 */
	public static final int MSG_REG_CHECKUSER = 6;
	public static final int LOGIN_INDEX = 5;
	public static final int LOGIN_CHECK_CODE = 4;
	public static final int LOGIN_CHECK_USERNAME = 2;
	
	public static final int LOCK_USER=71004;
	public static final int EYUNOS_LOGIN_PASSWORD_ERROR= 71008;
	public static final int AUTO_LOGIN=1;
	public static final int LOGIN_INDEX_RANNUM = 7;
	public static final int LOGIN_PASS = 3;
	
	public static final Integer REQUEST_TIMEOUT = 10000;
	
	public static final String HOST_URL = "null";
	public static final String LOGIN_ACCOUNT_ACTION = "com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST";
	public static final String LOGOUT_ACCOUNT_ACTION="com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT"; 
	public static final String FINISH_ACTIVITY_ACTION="com.yunos.tv.aliguidenet.exit";
	public static final String SERVICE="com.yunos.account.service.AccountService";
	
	public static String TAOBAO_REG_QR_CODE = "http://u.m.taobao.com/reg/new_user.htm";
	public static final String[] LOGIN_TYPE = {"taobao", "alipay" };

	/**
	 * The values 50 and 51 lie outside the 2–7 range of the message identifiers.
	 */
	public static final int hUsername = 50;
	public static final int hPassword = 51;

	public static final String LOGIN_TOKEN = "token";
	public static final String LOGIN_URL = "url";
	public static final String LOGIN_AT = "at";
	public static final String LOGIN_TIME = "t";
	public static final String LOGIN_SUCCESS = "success";
	public static final String LOGIN_CODE = "code";
	public static final String LOGIN_MESSAGE = "message";
	
	/**
	 * 5*60 evaluates to 300, which is half of FAIL_TIMEOUT's 600.
	 */
	public static final int RQCODE_TIME = 5*60;
	public static final int RQCODE_TRY_TIME = 20;
	public static final int FAIL_TIMEOUT = 600;

}
