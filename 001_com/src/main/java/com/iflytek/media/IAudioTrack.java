/*
 * Declares playback operations matching the platform AudioTrack methods, so different output
 * implementations can sit behind one type.
 */
package com.iflytek.media;

/**
 * @desc 播放接口 接口功能，声明和系统播放接口一致
 */
public interface IAudioTrack {
    void flush();

    void init(int streamType, int sampleRateInHz, int channelConfig,
              int audioFormat, int bufferSizeInBytes, int mode, int sessionId);

    void pause();

    void play();

    void release();

    int setStereoVolume(float leftGain, float rightGain);

    void stop();

    int write(byte[] audioData, int offsetInBytes, int sizeInBytes);
}
