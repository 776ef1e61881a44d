/*
 * Lazily created singleton standing in for the device-status plugin; the plugin is created only
 * when PluginConfig reports one is connected, and otherwise listener registration is silently
 * dropped.
 */
package com.iflytek.challenge.control;

import com.cmcc.karaoke.plugin.IDeviceStatus;
import com.cmcc.karaoke.plugin.callback.DeviceStatusChangeListener;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.plugin.PluginHolder;

public class DeviceStatusProxy implements IDeviceStatus {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed proxy.
	 */
	private static volatile DeviceStatusProxy instance = null;
	private IDeviceStatus deviceStatus;
    private DeviceStatusProxy() {
    	PluginConfig pc = PluginConfig.getInstance();
        //是否接入设备状态插件
        if (pc.hasDeviceStatus()){
        	deviceStatus = PluginHolder.ProviderHolder.getProvider().createPlugin(IDeviceStatus.class);
        }
    }   

    @Override
	public void setDeviceStatusChangeListener(
			DeviceStatusChangeListener deviceStatusChangeListener) {
		// Null when no device-status plugin is configured; the listener is then never registered.
		if(deviceStatus != null){
			deviceStatus.setDeviceStatusChangeListener(deviceStatusChangeListener);
		}
	}
    public static DeviceStatusProxy getInstance() {
        if (instance == null) {
            synchronized (DeviceStatusProxy.class) {
                if (instance == null) {
                	instance = new DeviceStatusProxy();
                }
            }
        }
        return instance;
    }

    
}
