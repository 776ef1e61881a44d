/*
 * Holds one sentence score plus optional detail scores. The one-argument constructor leaves
 * details null; the six-argument one calls it and then builds ScoreDetails. Callers therefore
 * check hasDetails before reading pitch, lyric or rhythm. ScoreDetails is an inner class, so each
 * instance belongs to its enclosing SesScore.
 */
package com.iflytek.challenge.ses;

/**
 * Ses score object
 */
public final class SesScore {
    public final class ScoreDetails {
        private float sexScore;
        private float elecWavScore;
        public float pitch, lyric, rhythm;

        public ScoreDetails(float pitchScore, float lyricScore, float rhythmScore, float elecWavScore, float sexScore) {
            this.pitch = pitchScore;
            this.lyric = lyricScore;
            this.rhythm = rhythmScore;
            this.elecWavScore = elecWavScore;
            this.sexScore = sexScore;
        }
    }

    public SesScore(float sentenceScore) {
        this.sentenceScore = sentenceScore;
        this.details = null;
    }

    public SesScore(float sentenceScore, float pitchScore, float lyricScore, float rhythmScore, float elecWavScore, float sexScore) {
        this(sentenceScore);
        details = new ScoreDetails(pitchScore, lyricScore, rhythmScore, elecWavScore, sexScore);
    }

    public float sentenceScore;

    public ScoreDetails details;

    public final boolean hasDetails() {
        return details != null;
    }
}
