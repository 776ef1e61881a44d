/*
 * Callback that receives recorded microphone samples as a short array plus a length.
 */
package com.cmcc.karaoke.plugin.callback;

public interface MicrophoneDataListener {

    void onRecordData(short[] data, int length);

}
