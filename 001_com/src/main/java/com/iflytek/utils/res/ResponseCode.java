/*
 * Exposes the request-failure string resource id under one constant name.
 */
package com.iflytek.utils.res;

import com.iflytek.aichang.tv.R;

/**
 * 请求结果提示文字的资源 id
 */
public final class ResponseCode {

    public static final int response_fail = R.string.response_fail;

    private ResponseCode() {
    }
}
