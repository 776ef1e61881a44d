/*
 * isRemote false gives a NoOpSesEngine. true builds a LocalSesEngine from the other arguments, and
 * that constructor throws if init fails.
 */
package com.iflytek.challenge.ses;

/**
 * ses engine factory
 */
public final class SesFactory {
	/**
	 *
	 * @return SesEngine
	 */
	public static final SesEngine create(byte[] resId, int compositeMusicSize, int sentenceOffsets, SesEngine.ScoreCallback listener, boolean isRemote) {
		if (!isRemote) {
			return new NoOpSesEngine();
		} else {
			return new LocalSesEngine(resId, compositeMusicSize, sentenceOffsets, listener);
		}
	}
}
