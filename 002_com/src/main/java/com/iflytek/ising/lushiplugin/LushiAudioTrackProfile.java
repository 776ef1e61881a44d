/*
 * Reports fixed track limits: a 48000 Hz native rate, volume from 0 to 100, and a minimum buffer
 * of rate × 4 / 10, so 19200 bytes at 48000 Hz.
 */
package com.iflytek.ising.lushiplugin;

import com.cmcc.karaoke.plugin.IAudioTrackProfile;

public class LushiAudioTrackProfile implements IAudioTrackProfile {

    @Override
    public int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
        return sampleRateInHz * 4 / 10;
    }

    @Override
    public float getMinVolume() {
        return 0;
    }

    @Override
    public float getMaxVolume() {
        return 100;
    }

    @Override
    public int getNativeOutputSampleRate(int streamType) {
        return 48000;
    }

}
