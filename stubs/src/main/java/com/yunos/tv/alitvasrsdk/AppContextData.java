/*
 * Stand-in for the Alibaba TV voice SDK's app-context holder (outside SDK, not served): what the
 * app tells the voice service about its current screen.
 */
package com.yunos.tv.alitvasrsdk;

public class AppContextData {
}
