/*
 * Stand-in for the SES scoring engine library's result object (outside library, not served): one
 * sentence's score as the engine's native side hands it to SesLocalEngine.onGetScoreSuccess.
 * sesType 1 carries the detail scores (pitch, lyric, rhythm, electric-wave loudness, sex).
 */
package com.iflytek.ses;

public class ScoreResponse {
    private final int retCode;
    private final int sentenceIndex;
    private final int sesType;
    private final float sentenceScore;
    private final float pitchScore;
    private final float lyricScore;
    private final float rhythmScore;
    private final float elecWavScore;
    private final float sexScore;

    public ScoreResponse(int retCode, int sentenceIndex, int sesType, float sentenceScore, float pitchScore,
            float lyricScore, float rhythmScore, float elecWavScore, float sexScore) {
        this.retCode = retCode;
        this.sentenceIndex = sentenceIndex;
        this.sesType = sesType;
        this.sentenceScore = sentenceScore;
        this.pitchScore = pitchScore;
        this.lyricScore = lyricScore;
        this.rhythmScore = rhythmScore;
        this.elecWavScore = elecWavScore;
        this.sexScore = sexScore;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSentenceIndex() {
        return sentenceIndex;
    }

    public int getSesType() {
        return sesType;
    }

    public float getSentenceScore() {
        return sentenceScore;
    }

    public float getPitchScore() {
        return pitchScore;
    }

    public float getLyricScore() {
        return lyricScore;
    }

    public float getRhythmScore() {
        return rhythmScore;
    }

    public float getElecWavScore() {
        return elecWavScore;
    }

    public float getSexScore() {
        return sexScore;
    }
}
