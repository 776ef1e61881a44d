/*
 * Maps the negative authorization result codes to fixed Chinese message strings, loaded once into
 * a static map when the class is first used. Callers turn a code into its text through
 * getErrorMsg.
 */
package com.yunos.account.auth;

import java.util.HashMap;
import java.util.Map;

public class AuthorizeErrorConstant {

	public final static int ERRCODE_SUCCESS = -1001;
	public final static String ERRCODE_SUCCESS_STRING = "授权成功";

	/**
	 * Not registered in errCodeMap, so getErrorMsg(-1000) returns null.
	 */
	public final static int INT_ERROR_START = -1000;

	public final static int ERRCODE_NETWORK = -1002;
	public final static String ERRCODE_NETWORK_STRING = "授权失败网络异常";

	public final static int ERRCODE_NOT_LOGIN = -1003;
	public final static String ERRCODE_LOGIN_STRING = "授权失败用户未登录淘宝账号";

	public final static int ERRCODE_BIND_SERVICE = -1004;
	public final static String ERRCODE_BIND_SERVICE_STRING = "授权失败没有绑定授权服务";

	public final static int ERRCODE_CLIENT_EXIST = -1005;
	public final static String ERRCODE_CLIENT_EXIST_STRING = "授权失败客户端包名不存在";

	public final static int ERRCODE_LOGIN_BACK = -1006;
	public final static String ERRCODE_LOGIN_BACK_STRING = "授权失败用户在授权界面按返回键";

	public final static int ERRCODE_EXCEPTION_UNKOWN = -1007;
	public final static String ERRCODE_EXCEPTION_UNKOWN_STRING = "授权失败其他错误";
	
	public final static int ERRCODE_SERVICE_DEAD = -1008;
	public final static String ERRCODE_SERVICE_DEAD_STRING="远程服务调用异常";

    /**
     * Filled only by the static block below and never changed afterwards. Each key is one of the
     * eight ERRCODE_ values from -1001 to -1008.
     */
    private static Map<Integer, String> errCodeMap  = new HashMap<Integer, String>();

    static{
    	errCodeMap.put(ERRCODE_SUCCESS, ERRCODE_SUCCESS_STRING);
    	errCodeMap.put(ERRCODE_NETWORK, ERRCODE_NETWORK_STRING);
    	errCodeMap.put(ERRCODE_NOT_LOGIN, ERRCODE_LOGIN_STRING);
		errCodeMap.put(ERRCODE_BIND_SERVICE, ERRCODE_BIND_SERVICE_STRING);
		errCodeMap.put(ERRCODE_CLIENT_EXIST, ERRCODE_CLIENT_EXIST_STRING);
		errCodeMap.put(ERRCODE_LOGIN_BACK, ERRCODE_LOGIN_BACK_STRING);
		errCodeMap.put(ERRCODE_EXCEPTION_UNKOWN, ERRCODE_EXCEPTION_UNKOWN_STRING);
		errCodeMap.put(ERRCODE_SERVICE_DEAD, ERRCODE_SERVICE_DEAD_STRING);
    }


    /**
     * Plain HashMap lookup: getErrorMsg(-1004) returns ERRCODE_BIND_SERVICE_STRING. Any code not
     * put in the static block, including INT_ERROR_START, returns null.
     */
    public static String getErrorMsg(int errCode){
    	return errCodeMap.get(errCode);
    }
}
