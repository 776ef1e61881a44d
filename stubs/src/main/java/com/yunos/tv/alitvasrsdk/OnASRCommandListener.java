/*
 * Stand-in for the Alibaba TV voice SDK's command listener (com.yunos.tv.alitvasrsdk, outside
 * SDK, not served): the system voice service reports its state, recognised text and understood
 * commands (command, s1 sub-command, s2 JSON arguments) through it.
 */
package com.yunos.tv.alitvasrsdk;

import android.os.Bundle;

public interface OnASRCommandListener {
    enum ASRStatus {
        ASR_RECORD_START, ASR_RECORD_END, ASR_RECOGNIZE_START, ASR_RECOGNIZE_END
    }

    enum ASRServiceStatus {
        ASR_SERVICE_STATUS_CONNECTED, ASR_SERVICE_STATUS_DISCONNECTED
    }

    enum ASRListenerType {
        DEFAULT_LISTENER
    }

    void onASRStatusUpdated(ASRStatus status, Bundle bundle);

    void onASRServiceStatusUpdated(ASRServiceStatus status);

    ASRCommandReturn onASRResult(String result, boolean isFinal);

    ASRCommandReturn onNLUResult(String command, String s1, String s2, Bundle bundle);

    void getAppContextData(AppContextData data);

    Bundle getSceneInfo(Bundle bundle);

    Bundle asrToClient(Bundle bundle);
}
