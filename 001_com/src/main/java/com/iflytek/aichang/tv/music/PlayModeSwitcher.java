package com.iflytek.aichang.tv.music;

/**
 * The music player's play mode in force (current), chosen between the mode used while the player
 * screen is shown (mainMode) and the one used elsewhere (normalMode).
 */
public class PlayModeSwitcher {
    public int current;
    public int mainMode;
    public int normalMode;
}
