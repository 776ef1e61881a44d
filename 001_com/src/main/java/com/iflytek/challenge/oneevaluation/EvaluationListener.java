/*
 * Callbacks for when the player has been asked to prepare, and for each scoring result.
 */
package com.iflytek.challenge.oneevaluation;

import com.iflytek.challenge.ses.SesScore;

public interface EvaluationListener {
	void onPrepared();

	void onScore(float sentenceScore, SesScore score);
}
