/*
 * Supplies volume limits, the native output sample rate for a stream type, and minimum buffer size
 * lookups.
 */
package com.cmcc.karaoke.plugin;

public interface IAudioTrackProfile {
    float getMinVolume();

    float getMaxVolume();

    int getNativeOutputSampleRate(int streamType);

    int getMinBufferSize(int sample, int channelInConfig, int PCM_16BIT);

}
