package com.iflytek.challenge.lyrics;

import java.util.ArrayList;

/// <summary>
/// 代表一个歌词句子
/// </summary>
public final class LyricSentence {

    // fields
    // / <summary> 句子中的音节列表 </summary>
    public ArrayList<LyricTone> tones;

    // / <summary> 表示歌词句子开始时间（毫秒） </summary>
    public long begin;

    // / <summary> 表示歌词句子结束时间（毫秒） </summary>
    public long end;

    // / <summary> 歌词文本 </summary>
    public String text;

    // constructors
    /**
     * Initializes a new instance of the LyricSentence class.
     */
    public LyricSentence() {
        // tones starts empty and is never null, so the parser can add to it directly.
        tones = new ArrayList<LyricTone>();
    }

    // methods
    /**
     * 获取指定位置的音节
     *
     * @param index 音节索引
     */
    public final LyricTone getTone(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0..tones.size()-1.
        return tones.get(index);
    }

}
