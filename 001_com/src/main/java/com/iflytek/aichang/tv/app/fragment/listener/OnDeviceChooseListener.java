/*
 * Callback that receives the id of the chosen device.
 */
package com.iflytek.aichang.tv.app.fragment.listener;

public interface OnDeviceChooseListener {
    public void onDeviceChosen(String deviceId);
}
