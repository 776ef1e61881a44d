/*
 * Callback that receives an error code and a flag telling whether the server died.
 */
package com.cmcc.karaoke.plugin.callback;

public interface DeviceStatusChangeListener {

    void onError(int code, boolean isServerDied);
}
