/*
 * Bridges a USB microphone controller to the app while the service runs. onCreate initialises the
 * controller, registers a callback and starts it, and onDestroy stops it. Volume and effect
 * changes show as a toast, replacing the previous one. Microphone start and stop events are
 * rebroadcast as "action_usb_mic" intents. A start command with the stop action ends the service.
 */
package com.iflytek.aichang.tv.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.aichang.tv.R;
import com.norlavo.usb.MicCallback;
import com.norlavo.usb.MicUsbController;

public class MicUsbService extends Service {
    /**
     * Text of the most recent volume or effect change. The posted toast reads it at run time.
     */
    String message;
    /**
     * The toast on screen, kept so that the next change can cancel it before showing its own.
     */
    Toast toast;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MicUsbController.init(getApplicationContext());
        MicUsbController.setListener(new MicCallback() {
            @Override
            public final void setChannelValue(String channel, int value) {
                // Channel "A" uses the white microphone's volume string and any other channel uses
                // the black one's. The value fills the string's format argument.
                MicUsbService.this.message = String.format(MicUsbService.this.getResources().getString("A".equals(channel) ? R.string.mic_usb_white_volume : R.string.mic_usb_black_volume), Integer.valueOf(value));
                // The new Handler binds to the looper of the thread making the callback, and the
                // toast is shown when that looper runs the posted work.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (MicUsbService.this.toast != null) {
                            MicUsbService.this.toast.cancel();
                        }
                        // message is read when the runnable runs, so a burst of callbacks shows
                        // the latest value.
                        MicUsbService.this.toast = Toast.makeText(MicUsbService.this, MicUsbService.this.message, Toast.LENGTH_SHORT);
                        MicUsbService.this.toast.show();
                    }
                });
                Log.d("MicListener", "MicVolume" + channel + ": " + value);
            }

            @Override
            public final void setChannelSwitch(String channel, int value) {
                // Same channel split as for volume, using the effect ("magic") strings.
                MicUsbService.this.message = String.format(MicUsbService.this.getResources().getString("A".equals(channel) ? R.string.mic_usb_white_magic : R.string.mic_usb_black_magic), Integer.valueOf(value));
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (MicUsbService.this.toast != null) {
                            MicUsbService.this.toast.cancel();
                        }
                        MicUsbService.this.toast = Toast.makeText(MicUsbService.this, MicUsbService.this.message, Toast.LENGTH_SHORT);
                        MicUsbService.this.toast.show();
                    }
                });
                Log.d("MicListener", "MicSound:" + channel + ": " + value);
            }

            @Override
            public final void stopMicA() {
                // Receivers tell the events apart by the DEVICE_TYPE ("A" or "B") and EVENT_TYPE
                // ("SHUNT_DOWN" or "START_UP") extras.
                Intent intent = new Intent("action_usb_mic");
                intent.putExtra("DEVICE_TYPE", "A");
                intent.putExtra("EVENT_TYPE", "SHUNT_DOWN");
                MicUsbService.this.sendBroadcast(intent);
            }

            @Override
            public final void stopMicB() {
                Intent intent = new Intent("action_usb_mic");
                intent.putExtra("DEVICE_TYPE", "B");
                intent.putExtra("EVENT_TYPE", "SHUNT_DOWN");
                MicUsbService.this.sendBroadcast(intent);
            }

            @Override
            public final void startMicA() {
                Intent intent = new Intent("action_usb_mic");
                intent.putExtra("DEVICE_TYPE", "A");
                intent.putExtra("EVENT_TYPE", "START_UP");
                MicUsbService.this.sendBroadcast(intent);
                Log.d("MicListener", "micAStartUp");
            }

            @Override
            public final void startMicB() {
                Intent intent = new Intent("action_usb_mic");
                intent.putExtra("DEVICE_TYPE", "B");
                intent.putExtra("EVENT_TYPE", "START_UP");
                MicUsbService.this.sendBroadcast(intent);
                Log.d("MicListener", "micBStartUp");
            }
        });
        MicUsbController.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent is not inspected and gets the default result.
            if (intent == null) {
                return super.onStartCommand(null, flags, startId);
            }
            // Any action other than the stop action falls through to the default handling and
            // leaves the service running.
            if (TextUtils.equals(intent.getAction(), "com.iflytek.aichang.tv.usb.stop")) {
                stopSelf();
                // START_NOT_STICKY: the system does not restart the service after this stop.
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The controller is stopped before the service is torn down, so no further callbacks reach
        // this service.
        MicUsbController.stop();
        super.onDestroy();
    }
}
