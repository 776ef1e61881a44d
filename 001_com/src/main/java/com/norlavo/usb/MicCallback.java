/*
 * Receives decoded device events: mic start and stop per side, plus named channel values and
 * switches.
 */
package com.norlavo.usb;

public interface MicCallback {

    void startMicA();

    void stopMicA();

    void startMicB();

    void stopMicB();

    void setChannelValue(String name , int value);

    void setChannelSwitch(String name ,int value);
}
