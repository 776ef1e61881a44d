package com.iflytek.aichang.tv.jsbridge;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface CallBackFunction {
    /**
     * @param data 回传给js的参数
     */
    void onCallBack(String data);
}
