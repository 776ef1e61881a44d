package com.iflytek.challenge.ses;

/**
 * iflytek 3d ses engine interface
 *
 */
public interface SesEngine {
	/**
	 * LocalSesEngine invokes this on each successful score, and NoOpSesEngine never does.
	 */
	public interface ScoreCallback {
		/**
		 * ses score callback
		 */
		public void onScore(SesScore score);

	}

	/**
	 * release engine
	 */
	public void release();

	/**
	 *
	 * @return true if success, false if failed
	 */
	public boolean process(short[] buffer, int size);
}
