package com.cmcc.karaoke.utils;

/**
 * Named constants for common audio sample rates in hertz, 16000 through 48000.
 */
public class SampleRate {
    public static final int _16K = 16000;
    public static final int _22K = 22050;
    public static final int _44K = 44100;
    public static final int _48K = 48000;
}
