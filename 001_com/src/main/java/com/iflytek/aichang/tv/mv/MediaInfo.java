package com.iflytek.aichang.tv.mv;

/**
 * Title and duration of a playable item. The duration's unit is not fixed here.
 */
public interface MediaInfo {
    public String getTitle();

    public int getDuration();
}
