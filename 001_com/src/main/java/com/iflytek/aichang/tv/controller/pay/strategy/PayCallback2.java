/*
 * Receives pay status by result code, either as text or as a data object.
 */
package com.iflytek.aichang.tv.controller.pay.strategy;

public interface PayCallback2 {
    void onStatusMessage(int code, String msg);
    void onStatusObject(int code, Object data);

}
