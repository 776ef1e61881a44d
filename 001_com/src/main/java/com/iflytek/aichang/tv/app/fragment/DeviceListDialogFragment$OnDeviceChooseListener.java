package com.iflytek.aichang.tv.app.fragment;

/**
 * The hosting activity must implement this. The dialog shown here calls only onDeviceUcidChosen.
 */
public interface DeviceListDialogFragment$OnDeviceChooseListener {
    void onDeviceUcidChosen(String ucid);

    void onDeviceIndexChosen(int i);
}
