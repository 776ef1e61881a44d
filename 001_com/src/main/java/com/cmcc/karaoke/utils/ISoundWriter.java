/*
 * Sound writer with start and stop, plus methods that take left, right or combined byte data.
 */
package com.cmcc.karaoke.utils;

public interface ISoundWriter {

    void start();

    void stop();

    void addLeftData(byte[] data);

    void addData(byte[] data, int sum);

    void addRightData(byte[] data);
}
