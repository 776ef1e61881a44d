/*
 * Static entry point: init stores the context in the MicCore singleton and must run first. start
 * launches at most one polling thread, and stop clears the session and ends polling.
 */
package com.norlavo.usb;

import android.content.Context;

public final class MicUsbController {
    public final String buildId = "2018926122511";
    private static MicCore core;

    public static MicUsbController init(Context context) {
        core = MicCore.getInstance();
        core.context = context;
        return instance;
    }

    private static MicUsbController instance = new MicUsbController();

    public MicUsbController() {
    }

    public static synchronized void start() {
        core.looping = true;
        // A polling thread that is still running sees looping set true again and keeps going.
        if (core.connecting) return;
        core.connecting = true;
        new Thread(new MicPollingTask(core)).start();
    }

    public static void setListener(MicCallback listener) {
        core.listener = listener;
    }

    public static void stop() {
        core.reset();
        core.looping = false;
        core.context = null;
    }
}
