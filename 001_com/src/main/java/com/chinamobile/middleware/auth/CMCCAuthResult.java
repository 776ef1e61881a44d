package com.chinamobile.middleware.auth;

/** 
 * @Description : 认证返回结果
 */
public class CMCCAuthResult {
    /**
     * 获取Token成功
     */
    public static final int SC_OK = 0;
    /**
     * 模块不可用
     */
    public static final int SC_SERVICEUNAVAILABLE = 1;
    /**
     * Token不可用
     */
    public static final int SC_TOKENUNAVAILABLE = 2;
    /**
     * 请求远程认证模块异常
     */
    public static final int SC_REMOTEEXCEPTION = 3;
    /**
     * APP调用参数错误
     */
    public static final int SC_PARAMERROR = 4;
    /**
     * 返回状态
     */
    private int statusCode;
    /**
     * Token值
     */
    private String mToken;
    /**
     * 错误码
     */
    private String mErrorCode;

    /** 
     * @param code 设置状态
     */
    public void setStatusCode(int code) {
        // Any int is stored; nothing limits it to the SC_ constants.
        statusCode = code;
    }

    /** 
     * @param token 设置Token
     */
    public void setToken(String token) {
        mToken = token;
    }
    /**
     * @param errorCode 设置错误码
     */
    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }
    
    /** 
     * @return statusCode 返回请求结果
     */
    public int getStatusCode() {
        // Returns 0, the same value as SC_OK, until setStatusCode is called.
        return statusCode;
    }

    /** 
     * @return mErrorCode 返回认证错误码
     */
    public String getErrorCode() {
        return mErrorCode;
    }
    
    /** 
     * @return mToken 获取Token
     */
    public String getToken() {
        return mToken;
    }
    
    /* (non-Javadoc)
     * 打印数据拼接结果
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // An unset token or error code prints as "null".
        return "StatusCode = " + statusCode + ", mErrorCode = " + mErrorCode
                + ", Token = " + mToken;
    }
}
