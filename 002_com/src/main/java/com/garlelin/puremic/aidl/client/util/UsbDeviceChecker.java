package com.garlelin.puremic.aidl.client.util;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UsbDeviceChecker {
    /**
     * Only the first device whose lowercased name contains both garlelin and puremic is checked.
     * Later devices are never examined.
     */
    public static boolean isXxDevice(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<Map.Entry<String, UsbDevice>> entries = deviceList.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, UsbDevice> entry = entries.next();
            String deviceDescription = entry.getValue().getDeviceName().toLowerCase();

            if (deviceDescription.contains("garlelin") && deviceDescription.contains("puremic")) {
                String[] deviceInfos = deviceDescription.split(" ");

                // For example, "garlelin puremic x1" splits into three tokens and matches. A name
                // with fewer than three tokens gives false.
                return deviceInfos.length >= 3 && deviceInfos[2].startsWith("x");
            }
        }

        return false;
    }
}
