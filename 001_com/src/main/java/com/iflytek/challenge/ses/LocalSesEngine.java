/*
 * Adapts SesLocalEngine to SesEngine. The constructor initializes the engine and registers a
 * listener that converts each ScoreResponse into a SesScore for the caller's callback. process and
 * release reach the engine only while ready is true.
 */
package com.iflytek.challenge.ses;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.ses.ScoreResponse;
import com.iflytek.ses.SesLocalEngine;

import java.io.BufferedOutputStream;

/**
 * iflytek 3d local engine
 *
 */
public final class LocalSesEngine implements SesEngine {
	private BufferedOutputStream output = null;
	private boolean ready = false;
	private SesLocalEngine engine = new SesLocalEngine();

	/**
	 * construct
	 *
	 * @param listener score callback
	 */
	public LocalSesEngine(byte[] resId, int compositeMusicSize, int sentenceOffsets, ScoreCallback listener) {
		super();
		// If init fails, the engine is released and construction aborts, so any instance that
		// exists starts out ready.
		if (!engine.init(resId, compositeMusicSize, CachePaths.sesDirAlias, sentenceOffsets)) {
			engine.release();
			throw new RuntimeException("Ses3DLocalEngine init failed!");
		}
		ready = true;
		engine.setOnSesScoredListener(new SesLocalEngine.OnSesScoredListener() {

			@Override
			public void onScoredSuccess(ScoreResponse response) {
				if (listener == null) {
					return;
				}
				listener.onScore(makeScore(response));
			}

			@Override
			public void onScoredError(int retCode) {
			}

		});
	}

	/**
	 * make a score object from score response object
	 */
	private SesScore makeScore(ScoreResponse r) {
		r.getRetCode();
		r.getSentenceIndex();
		// create sentence score
		SesScore score = null;
		// Type 1 responses carry the five detail scores. Any other type yields a sentence-only
		// score with details left null.
		if (r.getSesType() == 1) {
			score = new SesScore(r.getSentenceScore(),
					r.getPitchScore(), r.getLyricScore(), r.getRhythmScore(),
					r.getElecWavScore(), r.getSexScore());
		} else {
			score = new SesScore(r.getSentenceScore());
		}
		return score;
	}

	@Override
	public final boolean process(short[] data, int len) {
		// Returns false without touching the engine before init succeeds or after release.
		if (!ready) {
			return false;
		}
		return engine.process(data, len);
	}

	@Override
	public final void release() {
		// A repeated call returns here, because the first call clears ready and nulls the engine.
		if (!ready) {
			return;
		}
		engine.release();
		engine.setOnSesScoredListener(null);
		engine = null;
		ready = false;
	}

}
