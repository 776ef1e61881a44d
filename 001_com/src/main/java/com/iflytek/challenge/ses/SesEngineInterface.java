/*
 * Contract for scoring engines: audio goes in through process, and scores or error codes come back
 * through OnGetScoreListener.
 */
package com.iflytek.challenge.ses;

public interface SesEngineInterface {
    interface OnGetScoreListener {

        void OnGetScoreError(int errorCode);

        void OnGetScoreSuccess(int scoreTotal, int index, Score score);
    }

    boolean process(short[] audioData, int audioDataLen);

    void release();
}
