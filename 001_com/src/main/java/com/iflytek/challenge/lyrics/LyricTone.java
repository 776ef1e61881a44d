package com.iflytek.challenge.lyrics;

/// <summary>
/// 代表歌词中的一个音节
/// </summary>
public final class LyricTone {

    // fields
    // / <summary> 音节存活的开始时间，单位毫秒 </summary>
    public long begin;

    // / <summary> 音节存活的结束时间，单位毫秒 </summary>
    public long end;

    // / <summary> 音节的文本 </summary>
    public String word;

    // constructors
    /**
     * Initializes a new instance of the LyricTone class.
     */
    public LyricTone() {
    }
}
