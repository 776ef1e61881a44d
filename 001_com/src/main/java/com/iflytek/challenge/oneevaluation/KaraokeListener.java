/*
 * Hooks for when setup finishes in place of the automatic start, and just before playback starts.
 */
package com.iflytek.challenge.oneevaluation;

public interface KaraokeListener {
	void onStart2();
	void onReadyToPlay();
}
