/*
 * Receives sentence scores and notice that player preparation was requested.
 */
package com.iflytek.challenge.oneevaluation;

import com.iflytek.challenge.ses.Score;

public interface IEvaluationListener {
	public void onSored(int index, float score,Score se);

	public void onPrepared();

}
