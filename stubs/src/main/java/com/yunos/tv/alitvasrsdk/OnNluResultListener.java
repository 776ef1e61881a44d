/*
 * Stand-in for the Alibaba TV voice SDK's raw-understanding listener (outside SDK, not served).
 */
package com.yunos.tv.alitvasrsdk;

public interface OnNluResultListener {
    String onNluResult(String result);
}
