package com.iflytek.challenge.ses;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.ses.ScoreResponse;
import com.iflytek.ses.SesLocalEngine;

/**
 * iflytek 3d local engine for the older evaluation flow: the same engine as LocalSesEngine, with
 * each sentence reported as a Score together with its return code and sentence index.
 */
public final class Ses3DLocalEngine implements SesEngineInterface {
	private boolean ready = false;
	private SesLocalEngine engine = new SesLocalEngine();

	/**
	 * A failed init releases the engine and throws, so the caller has nothing to release.
	 */
	public Ses3DLocalEngine(byte[] resource, int resourceLength, int sampleRate,
			final OnGetScoreListener listener) {
		if (!engine.init(resource, resourceLength, CachePaths.sesDirAlias, sampleRate)) {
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
				listener.OnGetScoreSuccess(response.getRetCode(), response.getSentenceIndex(),
						makeScore(response));
			}

			@Override
			public void onScoredError(int retCode) {
				if (listener != null) {
					listener.OnGetScoreError(retCode);
				}
			}
		});
	}

	/**
	 * Type 1 carries the five detail scores; any other type gives the sentence score alone.
	 */
	private Score makeScore(ScoreResponse r) {
		if (r.getSesType() == 1) {
			return new Score(r.getSentenceScore(), r.getPitchScore(), r.getLyricScore(),
					r.getRhythmScore(), r.getElecWavScore(), r.getSexScore());
		}
		return new Score(r.getSentenceScore());
	}

	@Override
	public boolean process(short[] audioData, int audioDataLen) {
		if (!ready) {
			return false;
		}
		return engine.process(audioData, audioDataLen);
	}

	@Override
	public void release() {
		if (!ready) {
			return;
		}
		engine.release();
		engine.setOnSesScoredListener(null);
		engine = null;
		ready = false;
	}
}
