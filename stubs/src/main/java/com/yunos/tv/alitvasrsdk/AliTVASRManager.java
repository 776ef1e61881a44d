/*
 * Stand-in for the Alibaba TV voice SDK's manager (outside SDK, not served). The real one binds
 * the TV's system voice service, which then calls the registered listener; that service does not
 * exist here, so init reports it disconnected and nothing else arrives unless a caller of the
 * listener plays the voice service's part.
 */
package com.yunos.tv.alitvasrsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AliTVASRManager {
    private OnASRCommandListener commandListener;
    private OnASRCommandListener.ASRListenerType listenerType;
    private OnNluResultListener nluResultListener;

    public void init(Context context, boolean showUi) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (commandListener != null) {
                    commandListener.onASRServiceStatusUpdated(
                            OnASRCommandListener.ASRServiceStatus.ASR_SERVICE_STATUS_DISCONNECTED);
                }
            }
        });
    }

    public AliTVASRManager setOnASRCommandListener(OnASRCommandListener listener) {
        this.commandListener = listener;
        return this;
    }

    public AliTVASRManager setASRListenerType(OnASRCommandListener.ASRListenerType type) {
        this.listenerType = type;
        return this;
    }

    public void setOnNluResultListener(OnNluResultListener listener) {
        this.nluResultListener = listener;
    }
}
