package com.iflytek.challenge.lyrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// <summary>
/// 表示一个完整的歌词文件数据
/// </summary>
public final class LyricsInfo {
    /// <summary> 歌词文件中 general 节点下的标签 </summary>
    public Map<String, String> tags;

    /// <summary> 包含歌词文件句子数据 </summary>
    public List<LyricSentence> sentences;

    /// <summary> 歌词是否有音高信息：任一音节的 pitch 大于 0.001 时为 true </summary>
    public boolean hasPitch;

    /**
     * Starts empty with hasPitch false. The parser only ever sets hasPitch to true.
     */
    public LyricsInfo() {
        tags = new HashMap<String, String>();
        sentences = new ArrayList<LyricSentence>();
        hasPitch = false;
    }
}
