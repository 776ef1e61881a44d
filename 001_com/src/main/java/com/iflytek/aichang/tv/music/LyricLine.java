/*
 * Parses LRC lyric files into timed lines kept in ascending start-time order. parseFile reads the
 * file as UTF-8 line by line and passes each line to parseLine. It collects every resulting line
 * and sorts them with compareTo. The layout field is assigned elsewhere and only read by
 * getLineHeight.
 */
package com.iflytek.aichang.tv.music;

import android.text.StaticLayout;
import android.text.TextUtils;

import com.iflytek.utils.io.CloseableUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LyricLine implements Comparable {
    @Override
    public final int compareTo(Object other) {
        LyricLine line = (LyricLine) (other);
        // A null argument yields -1, which orders this line before it; otherwise lines order by
        // ascending time.
        if (line == null) {
            return -1;
        }
        return (int) (time - line.time);
    }

    /**
     * 毫秒
     */
    public long time;
    public String text;

    private LyricLine(long time, String text) {
        this.time = time;
        this.text = text;
    }

    StaticLayout layout;

    /**
     * Height of the rendered layout, or 0 while no layout has been assigned.
     */
    final int getLineHeight() {
        if (layout == null) {
            return 0;
        }
        return layout.getHeight();
    }

    /**
     * Returns null when the file is null or missing; after a read error it returns the lines
     * parsed so far, still sorted.
     */
    public static List<LyricLine> parseFile(File lrcFile) {
        List<LyricLine> lines = null;
        if (lrcFile != null && lrcFile.exists()) {
            lines = new ArrayList<LyricLine>();
            BufferedReader reader = null;
            try {

                reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcFile), "utf-8"));

                String line;
                while ((line = reader.readLine()) != null) {
                    // 替换特殊符号
                    if (line.contains("此歌曲为没有填词的纯音乐，请您欣赏")) {
                        // Any line carrying the no-lyrics notice becomes a single line at time 0,
                        // whatever timestamps it had.
                        line = "[00:00.00]此歌曲为没有填词的纯音乐，请您欣赏";
                    }
                    List<LyricLine> lineList = parseLine(line);
                    if (lineList != null && !lineList.isEmpty()) {
                        lines.addAll(lineList);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CloseableUtil.closeQuietly(reader);
            }
            Collections.sort(lines);
        }
        return lines;
    }

    static List<LyricLine> parseLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        line = line.trim();
        // Group 1 is the run of leading [mm:ss.xx] stamps and group 3 the text; a line with
        // nothing after its stamps fails (.+) and yields null.
        Pattern pattern = Pattern.compile("((\\[\\d\\d:\\d\\d\\.\\d\\d\\])+)(.+)");
        Matcher m = pattern.matcher(line);
        if (!m.matches()) {
            return null;
        }
        String timePartStr = m.group(1);
        String text = m.group(3);

        List<LyricLine> lines = new ArrayList<LyricLine>();

        // 每个时间戳生成一行歌词
        pattern = Pattern.compile("\\[(\\d\\d):(\\d\\d)\\.(\\d\\d)\\]");
        m = pattern.matcher(timePartStr);
        while (m.find()) {
            long min = Long.parseLong(m.group(1));
            long sec = Long.parseLong(m.group(2));
            long mil = Long.parseLong(m.group(3));
            // Hundredths become milliseconds: [01:02.50] gives 1*60000 + 2*1000 + 50*10 = 62500
            // ms, so "[01:02.50][02:10.00]Hi" gives two lines, at 62500 and 130000 ms, sharing the
            // text.
            long time = min * 60 * 1000 + sec * 1000 + mil * 10;
            LyricLine one = new LyricLine(time, text);
            lines.add(one);
        }

        return lines;
    }
}
