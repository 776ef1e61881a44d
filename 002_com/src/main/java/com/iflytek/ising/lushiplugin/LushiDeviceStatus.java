/*
 * Meets the host's device-status interface but drops the listener, so no status change is ever
 * reported.
 */
package com.iflytek.ising.lushiplugin;

import com.cmcc.karaoke.plugin.IDeviceStatus;
import com.cmcc.karaoke.plugin.callback.DeviceStatusChangeListener;

public class LushiDeviceStatus implements IDeviceStatus {

    @Override
    public void setDeviceStatusChangeListener(DeviceStatusChangeListener deviceStatusChangeListener) {
        //do nothing
    }

}
