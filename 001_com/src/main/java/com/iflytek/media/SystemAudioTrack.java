/*
 * Implements the playback contract by delegating each call straight to a platform AudioTrack. init
 * must run before any other method, because it is the only place the track is created and every
 * other method calls through it.
 */
package com.iflytek.media;

import android.media.AudioTrack;

/**
 * @desc 系统音频播放
 */
public class SystemAudioTrack implements IAudioTrack {

    private AudioTrack mAudioTrack;

    @Override
    public void init(int streamType, int sampleRateInHz, int channelConfig,
                     int audioFormat, int bufferSizeInBytes, int mode, int sessionId) {
        this.mAudioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
    }

    @Override
    public void release() {
        mAudioTrack.release();
    }

    @Override
    public void play() throws IllegalStateException {
        // AudioTrack throws IllegalStateException here if the track was not properly initialized.
        mAudioTrack.play();
    }

    @Override
    public void stop() throws IllegalStateException {
        mAudioTrack.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mAudioTrack.pause();
    }

    @Override
    public void flush() {
        mAudioTrack.flush();
    }

    @Override
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Returns the number of bytes written, or a negative error code from AudioTrack.
        return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }

    @Override
    public int setStereoVolume(float leftGain, float rightGain) {
        return mAudioTrack.setStereoVolume(leftGain, rightGain);
    }
}
