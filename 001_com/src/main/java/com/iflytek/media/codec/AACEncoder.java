/*
 * Binds native AAC encoding functions; the native library is loaded once when the class is first
 * initialized, before any method can run.
 */
package com.iflytek.media.codec;

public class AACEncoder
{
	static
	{
		System.loadLibrary("aac-encoder");
	}

	public native void init(int nChannel, int nSampleRate, int nBitRate, int nFormat, String pOutFile);

	public native void encode(byte[] data, int nBufSize);

	public native void encode2(String pcmPath);

	public native void encodeMix(byte[] data, byte[] localSong, int nBufSize);

	public native void encodeMix2(String pcmPath, String localSong);

	public native void uninit();
}
