package tv.pelbevex.migu.playback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A song's lyric from its LRC text: "[mm:ss.xx]line" rows (several time tags may share a row),
 * sorted by time. Rows without a time tag ([ti:], [ar:] and the like) are left out.
 */
public class LyricInfo {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    public static class LyricLine {
        /** Start of the line in milliseconds. */
        public final long time;
        public final String text;

        public LyricLine(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    public final String songName;
    public final String singerName;
    public final List<LyricLine> lines = new ArrayList<LyricLine>();

    public LyricInfo(String songName, String singerName, String lrc) {
        this.songName = songName;
        this.singerName = singerName;
        if (lrc == null) {
            return;
        }
        for (String row : lrc.split("\\r?\\n")) {
            Matcher m = TIME_TAG.matcher(row);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            while (m.find() && m.start() == end) {
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                if (m.group(3) != null) {
                    String frac = m.group(3);
                    ms += Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                }
                times.add(ms);
                end = m.end();
            }
            String text = row.substring(end).trim();
            for (long time : times) {
                lines.add(new LyricLine(time, text));
            }
        }
        Collections.sort(lines, new Comparator<LyricLine>() {
            @Override
            public int compare(LyricLine a, LyricLine b) {
                return Long.compare(a.time, b.time);
            }
        });
    }

    /** The line at index, or null outside the lyric. */
    public LyricLine getLine(int index) {
        return index >= 0 && index < lines.size() ? lines.get(index) : null;
    }

    /** Index of the line sung at positionMs: the last one started; -1 before the first. */
    public int getIndex(long positionMs) {
        int index = -1;
        for (int i = 0; i < lines.size() && lines.get(i).time <= positionMs; i++) {
            index = i;
        }
        return index;
    }
}
