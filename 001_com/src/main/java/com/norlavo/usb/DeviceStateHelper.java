/*
 * Flags a session as failed with a message and returns the same instance.
 */
package com.norlavo.usb;

public final class DeviceStateHelper {

    public static UsbSession setError(UsbSession session, String msg) {
        session.ok = false;
        session.message = msg;
        return session;
    }

}
