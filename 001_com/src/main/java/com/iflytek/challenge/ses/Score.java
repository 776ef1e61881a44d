/*
 * Holds a sentence score and, optionally, a five-part extended score; a score counts as 3D exactly
 * when the extended part is present.
 */
package com.iflytek.challenge.ses;

public class Score {
    private float sentenceScore;
    private ExtendScore extendScore;

    public Score(float sentenceScore) {
        this.sentenceScore = sentenceScore;
        this.extendScore = null;
    }

    /**
     * Delegates to the single-value constructor, then fills in the extended part, so is3DScore
     * returns true.
     */
    public Score(float sentenceScore, float pitchScore, float lyricScore, float rhythmScore, float elecWavScore, float sexScore) {
        this(sentenceScore);
        this.extendScore = new ExtendScore(pitchScore, lyricScore, rhythmScore, elecWavScore, sexScore);
    }

    public float getSentenceScore() {
        return sentenceScore;
    }

    /**
     * Null when the single-value constructor was used, so check is3DScore before reading the
     * extended part.
     */
    public ExtendScore getExtendScore() {
        return extendScore;
    }

    public boolean is3DScore() {
        return extendScore != null;
    }

    /**
     * Non-static inner class, so creating an instance requires an enclosing Score.
     */
    public class ExtendScore {
        private float pitchScore;
        private float lyricScore;
        private float rhythmScore;
        private float elecWavScore;
        private float sexScore;

        public ExtendScore(float pitchScore, float lyricScore, float rhythmScore, float elecWavScore, float sexScore) {
            this.pitchScore = pitchScore;
            this.lyricScore = lyricScore;
            this.rhythmScore = rhythmScore;
            this.elecWavScore = elecWavScore;
            this.sexScore = sexScore;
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
}
