/*
 * Stand-in for the Alibaba TV voice SDK's command answer (outside SDK, not served): whether the
 * app handled the command and the message the voice service speaks back.
 */
package com.yunos.tv.alitvasrsdk;

public class ASRCommandReturn {
    public boolean mIsHandled;
    public String mSuccessMessage;
}
