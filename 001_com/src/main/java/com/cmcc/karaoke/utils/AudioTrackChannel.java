/*
 * Turns an AudioFormat channel setting into a channel count: the new and old mono constants give
 * 1, the stereo constants give 2, and any other mask gives its number of set bits.
 */
package com.cmcc.karaoke.utils;

import android.media.AudioFormat;

public class AudioTrackChannel {
	static public final int getChannelCount(int channelConfig) {
		switch (channelConfig) {
		case AudioFormat.CHANNEL_OUT_MONO:
		case AudioFormat.CHANNEL_CONFIGURATION_MONO:
			return 1;
		case AudioFormat.CHANNEL_OUT_STEREO:
		case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
			return 2;
		default:
			return Integer.bitCount(channelConfig);
		}
	}
}
