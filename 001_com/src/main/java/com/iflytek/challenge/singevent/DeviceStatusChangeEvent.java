/*
 * Immutable event that carries a device type code and whether the device is plugged in.
 */
package com.iflytek.challenge.singevent;

/**
 * 设备改变状态事件
 *
 */
public class DeviceStatusChangeEvent {
    private boolean isPlugin;
    private int deviceType;

    public DeviceStatusChangeEvent(int deviceType, boolean isPlugin) {
        this.deviceType = deviceType;
        this.isPlugin = isPlugin;
    }

    public boolean isPlugin() {
        return isPlugin;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
