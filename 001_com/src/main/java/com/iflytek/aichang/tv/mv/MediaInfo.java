package com.iflytek.aichang.tv.mv;

/**
 * Player statistics a screen shows (PlayerStatsUtil): the network speed text and the cached
 * duration. The duration's unit is not fixed here. (An Activity cannot declare getTitle() returning
 * String, so the text is getSpeedText().)
 */
public interface MediaInfo {
    public String getSpeedText();

    public int getDuration();
}
