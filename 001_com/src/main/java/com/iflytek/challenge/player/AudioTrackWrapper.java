/*
 * Adapts the IAudioTrack interface onto a plugin implementation obtained from PluginHolder's
 * provider. Each instance creates its own plugin track and forwards init, playback, write, flush,
 * volume and release calls to it, logging the control calls. Static queries about volume range,
 * minimum buffer size and native sample rate all go through one IAudioTrackProfile plugin, which
 * is shared by every instance and created on first use. Releasing also switches IjkMediaPlayer's
 * native custom audio track use off, the counterpart of the flag that IjkCachingPlayer's
 * constructor can turn on.
 */
package com.iflytek.challenge.player;

import android.media.PlaybackParams;

import com.cmcc.karaoke.plugin.IAudioTrack;
import com.cmcc.karaoke.plugin.IAudioTrackProfile;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginHolder;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioTrackWrapper implements IAudioTrack {

    /**
     * Shared by every instance and by the static queries; stays null until getAudioTrackProfile
     * first runs.
     */
    private static IAudioTrackProfile mAudioTrackProfile = null;
    private IAudioTrack mAudioTrack = null;

    /**
     * Creates the plugin track and initialises it at once with session id 0. If creation or init
     * throws, the exception is only printed and the constructor still returns, leaving mAudioTrack
     * null or uninitialised for the forwarding methods below.
     */
    public AudioTrackWrapper(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
            int bufferSizeInBytes, int mode) {
        try {
            Logger.forObject(this).info("init");
            mAudioTrack = PluginHolder.ProviderHolder.getProvider().createPlugin(IAudioTrack.class);
            init(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the profile plugin on the first call and returns the cached one afterwards, so all
     * the static queries together cost a single provider lookup.
     */
    private static IAudioTrackProfile getAudioTrackProfile() {
        if (null == mAudioTrackProfile) {
            mAudioTrackProfile =
                    PluginHolder.ProviderHolder.getProvider().createPlugin(IAudioTrackProfile.class);
        }
        return mAudioTrackProfile;
    }

    public static float getMaxVolume() {
        return getAudioTrackProfile().getMaxVolume();
    }

    public static float getMinVolume() {
        return getAudioTrackProfile().getMinVolume();
    }

    public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
        return getAudioTrackProfile().getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    }

    public static int getNativeOutputSampleRate(int streamType) {
        return getAudioTrackProfile().getNativeOutputSampleRate(streamType);
    }

    @Override
    public void init(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int sessionId) {
        mAudioTrack.init(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, sessionId);

    }

    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void play() {
        Logger.forObject(this).info("play");
        mAudioTrack.play();
    }

    @Override
    public void pause() {
        Logger.forObject(this).info("pause");
        mAudioTrack.pause();
    }

    @Override
    public void stop() {
        Logger.forObject(this).info("stop");
        mAudioTrack.stop();
    }

    @Override
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }

    @Override
    public void flush() {
        Logger.forObject(this).info("flush");
        mAudioTrack.flush();

    }

    @Override
    public void release() {
        Logger.forObject(this).info("release");
        // A failure in the plugin release is printed and swallowed, so the native flag below is
        // cleared even when the plugin throws.
        try {
            mAudioTrack.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        IjkMediaPlayer.native_useCustomAudioTrack(false);
    }

    public void setPlaybackParams(PlaybackParams playbackParams) {

    }

    public PlaybackParams getPlaybackParams() {
        return null;
    }

    @Override
    public int setStereoVolume(float leftGain, float rightGain) {
        return mAudioTrack.setStereoVolume(leftGain, rightGain);
    }

}
