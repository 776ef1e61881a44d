/*
 * Singleton holding the state shared by the polling thread and the handler: the context and
 * listener set by the controller, the running, looping, connecting and retry flags, and the
 * current UsbSession. The polling task posts events through postMessage, and MicHandler passes
 * them on to the listener.
 */
package com.norlavo.usb;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MicCore {
    public boolean running = false;
    private static MicCore instance = null;
    Context context;
    MicCallback listener;

    static volatile boolean micOpened = false;
    volatile boolean looping = true;
    boolean connecting = false;
    boolean retryPending = false;

    UsbSession session = new UsbSession();

    private MicCore() {
    }

    /**
     * A MicHandler built here uses Handler's no-argument constructor, so the first getInstance
     * call must come from a thread with a Looper, and events are delivered on that thread.
     */
    private Handler handler = new MicHandler(this);

    public static MicCore getInstance() {
        if (instance == null) {
            instance = new MicCore();
            new DeviceStateHelper();
        }
        return instance;
    }

    final void postMessage(int type, String str) {
        Message msgMeta = new Message();
        msgMeta.what = type;
        Bundle bundle = new Bundle();
        // The text travels under the "msg" key, which MicHandler reads back.
        bundle.putString("msg", str);
        msgMeta.setData(bundle);
        handler.sendMessage(msgMeta);
    }

    // True when this app's process is found and is not in the foreground (importance 100).
    public static boolean isAppInBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : com.aliott.agileplugin.redirect.ActivityManager.getRunningAppProcesses(am)) {
            if (info.processName.equals(ctx.getPackageName())) {
                return info.importance != 100;
            }
        }

        return false;
    }

    final void reset() {
        micOpened = false;
        session = new UsbSession();
    }
}
