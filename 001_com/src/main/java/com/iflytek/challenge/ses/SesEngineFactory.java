/*
 * Chooses the scoring engine. Without score resources it returns a FakeSesEngine that ignores the
 * other arguments; otherwise it returns a Ses3DLocalEngine built from them.
 */
package com.iflytek.challenge.ses;

public class SesEngineFactory {

    public static final SesEngineInterface createSesEngine(byte[] acRemoveParameters, int len, int isingSampleRate, SesEngineInterface.OnGetScoreListener resultListener, boolean scoreResource) {
        if (!scoreResource) {
            return new FakeSesEngine();
        } else {
            return new Ses3DLocalEngine(acRemoveParameters, len, isingSampleRate, resultListener);
        }
    }
}
