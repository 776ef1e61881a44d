/*
 * No-op scoring engine: process always returns true, release does nothing, and no score is ever
 * produced.
 */
package com.iflytek.challenge.ses;

/**
 * 假的ses引擎
 *
 */
public class FakeSesEngine implements SesEngineInterface {

    @Override
    public boolean process(short[] audioData, int len) {
        return true;
    }

    @Override
    public void release() {

    }
}
