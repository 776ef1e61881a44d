/*
 * Runs on its own thread and drives the USB link through three stages in one loop. It first finds
 * the device by vendor and product id, then opens the second interface that has an endpoint. It
 * then sends one control transfer to open the mic and reads 4-byte reports in a blocking loop.
 * Each stage writes its outcome to owner.session, so a later pass resumes at the first stage whose
 * field is still null; the loop repeats while owner.looping is true, then clears connecting.
 */
package com.norlavo.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

final class MicPollingTask implements Runnable {
    private MicCore owner;

    @Override
    public final void run() {
        // Marks a polling thread as alive, so start() launches no second one until the flag is
        // cleared at the end.
        owner.connecting = true;

        while (owner.looping) {
            // Stage 1 runs only while no device is known, as on the first pass or after reset().
            if (owner.session.device == null) {
                UsbManager manager = (UsbManager) owner.context.getSystemService(Context.USB_SERVICE);
                // 找到设备列表    Get the list of attached devices
                HashMap<String, UsbDevice> devices = manager.getDeviceList();
                Iterator devIt = devices.values().iterator();
                UsbDevice device;
                UsbSession result = null;
                while (devIt.hasNext()) {
                    device = (UsbDevice) devIt.next();
                    int venderID = device.getVendorId();
                    int productID = device.getProductId();
                    if (0xc76 == venderID && 0x1518 == productID) {
                        result = new UsbSession();
                        result.device = device;
                        result.manager = manager;
                        result.ok = true;
                        break;
                    }
                }

                // With no match the session becomes an error and its device stays null, so the
                // next pass searches again.
                if (result == null) {
                    result = DeviceStateHelper.setError(new UsbSession(), "can not found device");
                }
                owner.session = result;
                // Errors reach the handler only when a listener is set, and there they are type 0
                // and dropped.
                if (owner.listener != null && !owner.session.ok) {
                    owner.postMessage(0, owner.session.message);
                    owner.running = false;
                } else {
                    owner.running = owner.session.ok;
                }
            }


            // Stage 2 runs once a device is known but not yet opened, which includes the case
            // after a refused permission, since that leaves the endpoint null.
            if (owner.session.device != null && owner.session.endpoint == null) {
                Context ctx = owner.context;
                UsbSession result = owner.session;
                UsbDevice device = result.device;
                int deviceIFCnt = device.getInterfaceCount();
                // 主要实现代码interfaceIndex很重要，不要放在下面for循环里面做，这样每次循环的时候都会重新初始化此变量
                //Main interfaceIndex implementation code is important, not placed in the next for loop, so that each loop will re initialize the variables
                int interfaceIndex = 0;
                int i = 0;
                UsbInterface usbInterface;

                // Counts the interfaces whose endpoint 0 exists and stops at the second one: with
                // interfaces [no endpoints, one, one], i = 2 is chosen.
                for (boolean interfacePresent = i < deviceIFCnt; interfacePresent; interfacePresent = i < deviceIFCnt) {
                    usbInterface = device.getInterface(i);
                    UsbEndpoint usbEndpoint = null;//获取第一个端点     Get the first end
                    if (usbInterface.getEndpointCount() > 0) {
                        if (usbInterface.getEndpoint(0) != null) {
                            usbEndpoint = usbInterface.getEndpoint(0);
                        }
                    }

                    if (usbEndpoint != null) {
                        ++interfaceIndex;
                        // Use the second interface that has an endpoint
                        if (interfaceIndex > 1) {
                            // Without permission, the system is asked for it through a broadcast
                            // PendingIntent and this pass fails; the device is kept, so stage 2
                            // retries after the sleep.
                            if (result.manager.hasPermission(device)) {
                                result.endpoint = usbEndpoint;
                                result.connection = result.manager.openDevice(device);
                                result.usbInterface = usbInterface;
                                result.ok = true;
                            } else {
                                PendingIntent pendingIntent = com.aliott.agileplugin.redirect.PendingIntent.getBroadcast(ctx, 0, new Intent("com.linc.USB_PERMISSION"), 0);
                                result.manager.requestPermission(device, pendingIntent);
                                result = DeviceStateHelper.setError(result, "code 99 : not given permission");
                            }
                            // Breaking leaves i below the interface count, so the not-found check
                            // below keeps this outcome.
                            break;
                        }
                    }
                    ++i;
                }

                // i reaches the count only when fewer than two interfaces carry an endpoint.
                if (i >= deviceIFCnt) {
                    result = DeviceStateHelper.setError(result, "can not found point");
                }
                owner.session = result;
                if (owner.listener != null && !owner.session.ok) {
                    owner.postMessage(0, owner.session.message);
                }
            }


            // Reaching an open endpoint clears retryPending, so the next failure waits 1 s before
            // the 5 s retries resume.
            if (owner.session.endpoint != null) {
                owner.running = true;
                owner.retryPending = false;

                while (owner.looping) {
                    UsbSession result = owner.session;
                    // The interface is claimed with force before every read; if the claim is
                    // refused, the session is reset so stage 1 finds the device again.
                    boolean claim = result.connection.claimInterface(result.usbInterface, true);
                    if (!claim) {
                        owner.reset();
                        break;
                    }

                    // micOpened is static and only reset() clears it, so the control transfer is
                    // sent once per open and sent again after a reconnect.
                    if (!MicCore.micOpened) {
                        result = owner.session;
                        byte[] buf = new byte[64];
                        Integer requestType = new Integer(128);
                        Integer request = new Integer(0);
                        // new Integer(128).byteValue() is -128 (0x80), the next three bytes are 0,
                        // and only these 4 of the 64 bytes are sent.
                        buf[0] = requestType.byteValue();
                        buf[1] = request.byteValue();
                        buf[2] = request.byteValue();
                        buf[3] = request.byteValue();
                        int ret = result.connection.controlTransfer(33, 9, 512, 2, buf, 4, 3000);
                        // A negative return means the transfer failed; its code is posted as type
                        // 0 and the next iteration tries again.
                        if (ret >= 0) {
                            MicCore.micOpened = true;
                            owner.postMessage(0, "r:" + owner.session.message);
                        } else {
                            owner.postMessage(0, " " + ret + " ");
                        }
                    }


                    if (MicCore.micOpened) {
                        result = owner.session;
                        byte[] bytes = new byte[4096];
                        bytes[0] = 80;
                        bytes[1] = 1;
                        bytes[2] = 2;
                        bytes[3] = 3;
                        // Reads at most 4 bytes and waits up to 3 s; this blocking call paces the
                        // loop, which has no sleep of its own.
                        int usbResponse = result.connection.bulkTransfer(result.endpoint, bytes, 4, 3000);
                        if (usbResponse >= 4) {
                            Log.i("test","mictime:receiveByte"+System.currentTimeMillis());
                            // Bytes 2 and 3 become the signed "id,channel" text, e.g. bytes {?, ?,
                            // 1, 7} give "1,7".
                            result.message = (int) bytes[2] + "," + (int) bytes[3];
                        }

                        if (usbResponse >= 4) {
                            Log.i("test","mictime:sendMessage"+System.currentTimeMillis());
                            owner.postMessage(1, owner.session.message);
                        } else {
                            owner.postMessage(0, " " + usbResponse + " ");
                        }
                    }
                }
            }


            // Waits 1 s after the first failed pass and 5 s after each later one, until stage 3 is
            // reached again; an interrupt is only logged.
            try {
                if (owner.looping) {
                    if (owner.retryPending) {
                        Thread.sleep(5000L);
                    } else {
                        Thread.sleep(1000L);
                        owner.retryPending = true;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        owner.connecting = false;
    }

    MicPollingTask(MicCore owner) {
        this.owner = owner;
    }
}
