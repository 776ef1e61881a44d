/*
 * Lets a caller set the listener that is given device error callbacks.
 */
package com.cmcc.karaoke.plugin;

import com.cmcc.karaoke.plugin.callback.DeviceStatusChangeListener;

public interface IDeviceStatus {

     void setDeviceStatusChangeListener(DeviceStatusChangeListener deviceStatusChangeListener);
}
