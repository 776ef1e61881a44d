/*
 * SesEngine with no engine behind it: process always reports success and release does nothing.
 */
package com.iflytek.challenge.ses;

/**
 * empty implement
 *
 */
public final class NoOpSesEngine implements SesEngine {
	@Override
	public final boolean process(short[] data, int len) {
		return true;
	}

	@Override
	public final void release() {
	}

}
