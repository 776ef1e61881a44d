/*
 * Wraps an optional device-status plugin in a lazily created singleton. The constructor asks the
 * feature manager whether the capability exists, and only then gets an implementation from the
 * plugin factory; otherwise listener registration does nothing.
 */
package com.iflytek.challenge.control;

import com.cmcc.karaoke.plugin.IDeviceStatus;
import com.cmcc.karaoke.plugin.callback.DeviceStatusChangeListener;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.plugin.PluginManagerFactory;

/***
 * 设备变化管理器
 * 
 */
public class DeviceStatusManager implements IDeviceStatus {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DeviceStatusManager sDeviceStatusManager = null;

    private IDeviceStatus mIDeviceStatus;

    public static DeviceStatusManager getInstance() {
        if (sDeviceStatusManager == null) {
            synchronized (DeviceStatusManager.class) {
                if (sDeviceStatusManager == null) {
                    sDeviceStatusManager = new DeviceStatusManager();
                }
            }
        }
        return sDeviceStatusManager;
    }

    private DeviceStatusManager() {
        if (FeatureManager.getInstance().hasIDeviceStatus()) {
            mIDeviceStatus = PluginManagerFactory.getInstance().newInstance(
                            IDeviceStatus.class);
        }
    }

    @Override
    public void setDeviceStatusChangeListener(DeviceStatusChangeListener listener) {
        // When the feature is absent the delegate stays null, so this check turns the call into a
        // no-op.
        if (mIDeviceStatus != null) {
            mIDeviceStatus.setDeviceStatusChangeListener(listener);
        }
    }
}
