/*
 * Holds a parsed lyric: its sentences in insertion order, a key/value info map and whether a pitch
 * tag was seen. From these it derives how the song can be scored.
 */
package com.iflytek.challenge.lyrics;

import com.iflytek.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsFile {
    public static final int SCORE_TYPE_NONE = 0;
    public static final int SCORE_TYPE_1D = 1;
    public static final int SCORE_TYPE_3D = 3;
    
    private Map<String,String> info;
    private List<LyricSentence> sentences;
    private boolean foundPitchTag;
    
    public LyricsFile(){
        info = new HashMap<String, String>();
        sentences = new ArrayList<LyricSentence>();
        foundPitchTag = false;
    }

    public List<LyricSentence> getSentences() {
        return sentences;
    }
    
    public void addSentence(LyricSentence sentence){
        sentences.add(sentence);
    }

    public void addInfo(String key, String value) {
        info.put(key, value);
    }

    public void setFoundPitchTag(boolean foundPitchTag) {
        this.foundPitchTag = foundPitchTag;
    }
    
    /**
     * No pitch tag gives NONE; with one, an info entry ses_type equal to N ignoring case gives 1D,
     * and any other value gives 3D.
     */
    public int getScoreType(){
        if (!foundPitchTag) {
            return SCORE_TYPE_NONE;
        } else if (StringUtil.equalsIgnoreCase(info.get("ses_type"), "N")) {
            // score down to 1D if ses_type=N
            return SCORE_TYPE_1D;
        } else {
            return SCORE_TYPE_3D;
        }
    }
    
    /**
     * Only SCORE_TYPE_NONE counts as unscorable, so any other int, even an undefined one, returns
     * true.
     */
    public static final boolean canScored(int scoreType){
        return scoreType != SCORE_TYPE_NONE;
    }
    
}
