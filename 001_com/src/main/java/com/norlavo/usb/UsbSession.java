/*
 * Carries one connection attempt's state: ok and message for the outcome, plus the device,
 * manager, interface, connection and endpoint, which are filled in stage by stage.
 */
package com.norlavo.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public final class UsbSession {
    boolean ok;
    String message;

    UsbDevice device;
    UsbManager manager;
    UsbInterface usbInterface;
    UsbDeviceConnection connection;
    UsbEndpoint endpoint;
}
