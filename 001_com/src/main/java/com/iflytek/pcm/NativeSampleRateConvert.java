/*
 * Declares static JNI methods of the samplerateconvert native library, which is loaded once when
 * the class initializes.
 */
package com.iflytek.pcm;

public class NativeSampleRateConvert {

    static {
        System.loadLibrary("samplerateconvert");
    }

    public static native boolean init();

    public static native void uninit();

    public static native byte[] convert22KTo16K(byte[] data, int lengthinByte);

    public static native byte[] convert44KTo16K(byte[] data, int lengthinByte);
}
