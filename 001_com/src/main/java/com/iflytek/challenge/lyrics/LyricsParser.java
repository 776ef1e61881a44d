/*
 * Builds a LyricsInfo from pull-parser events over lyric XML: text inside general becomes tags
 * keyed by the enclosing tag name, each tone collects begin, end and word, and each sentence
 * collects its tones and joined text. The current sentence, tone, last tag name and inText flag
 * carry state between events, so a word or closing tag is attached to whatever was opened last.
 * parseLyr reuses parse and copies its result into a LyricsFile.
 */
package com.iflytek.challenge.lyrics;

import android.text.TextUtils;

import com.iflytek.utils.string.StringUtils2.RegexPattern;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/// <summary>
/// 歌词文件解析类
/// </summary>
public final class LyricsParser {

    /**
     * 从 XML 读取器解析歌词文件数据，解析出错时返回已解析的部分
     *
     * @param reader XML 格式的歌词数据
     * @return 解析后的歌词信息
     */
    public static LyricsInfo parse(Reader reader) {

        final LyricsInfo retValue = new LyricsInfo();
        try {
            // xml处理
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(reader);
            int eventType = xpp.getEventType();
            // Set true on every start tag and false on every end tag, so text between a closing
            // tag and the next opening tag, such as indentation, is ignored.
            boolean inText = true;
            StringBuilder sentenceText = new StringBuilder();
            String tagName = null;
            LyricSentence sentence = null; // 当前句子
            LyricTone tone = null; // 当前音节
            boolean isGeneral = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    inText = true;
                    tagName = xpp.getName();
                    if (tagName.equalsIgnoreCase("sentence")) {
                        sentence = new LyricSentence();
                        // The builder is reused; it is cleared for each sentence so text from
                        // earlier sentences does not leak in.
                        sentenceText.delete(0, sentenceText.length());
                    } else if (tagName.equalsIgnoreCase("tone")) {
                        tone = new LyricTone();
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            if (xpp.getAttributeName(i).equals("begin")) {
                                // Seconds in the file become milliseconds, truncated:
                                // begin="1.2345" gives 1234.
                                tone.begin = (long) (Double.parseDouble(xpp.getAttributeValue(i))
                                        * 1000);
                            } else if (xpp.getAttributeName(i).equals("end")) {
                                tone.end = (long) (Double.parseDouble(xpp.getAttributeValue(i))
                                        * 1000);
                            } else if (xpp.getAttributeName(i).equals("pitch")) {
                                // Pitch values are only checked, not stored; one value above 0.001
                                // anywhere marks the whole lyric as having pitch.
                                if (Double.parseDouble(xpp.getAttributeValue(i)) > 0.001) {
                                    retValue.hasPitch = true;
                                }
                            }
                        }
                    } else if (tagName.equalsIgnoreCase("general")) {
                        isGeneral = true;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    inText = false;
                    tagName = xpp.getName();
                    if (tagName.equalsIgnoreCase("tone")) {
                        // 加入
                        if (!TextUtils.isEmpty(tone.word)) {
                            sentence.tones.add(tone);
                        }
                    } else if (tagName.equalsIgnoreCase("sentence")) {
                        // 加入
                        if (sentence.tones.size() > 0) {
                            // Sentence timing spans from the first kept tone's begin to the last
                            // kept tone's end; tones 1000–1500 and 1500–2300 give 1000–2300.
                            sentence.begin = sentence.getTone(0).begin;
                            sentence.end = sentence.getTone(sentence.tones.size() - 1).end;
                        }
                        sentence.text = sentenceText.toString();
                        // Sentences left with no tones are discarded.
                        if (sentence.tones.size() > 0) {
                            retValue.sentences.add(sentence);
                        }
                    } else if (tagName.equalsIgnoreCase("general")) {
                        isGeneral = false;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if (isGeneral && inText) {
                        final String text = xpp.getText();
                        // tagName is the latest start tag, so a title element holding Song inside
                        // general stores title=Song; a repeated tag overwrites the earlier value.
                        retValue.tags.put(tagName, text);
                    } else if (tagName.equals("word") && inText
                            && !TextUtils.isEmpty(xpp.getText().trim())) {
                        String name = xpp.getText().trim();
                        // 当不是中文时加空格，中文时不加空格
                        String firstChar = name.substring(0,1);
                        // Only the first character is tested: a word whose first character is not
                        // matched by CHINESE_CHARACTER, like "love", becomes "love " so Latin
                        // words stay separated in the sentence text, while "爱" is kept as is.
                        boolean isChinese = Pattern.compile(RegexPattern.CHINESE_CHARACTER.toString())
                                .matcher(String.valueOf(firstChar))
                                .matches();
                        if (!isChinese){
                            name = name+" ";
                        }
                        if (name != null) {
                            tone.word = name;
                            sentenceText.append(name);
                        }
                    }
                }

                eventType = xpp.next();
            }
        } catch (Exception e) {
            // 解析失败时返回已解析的部分
        } finally {
            // The reader is closed here, so callers must not reuse it after parsing.
            if (reader != null) {
                try {
                	reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retValue;
    }

    /**
     * Parses as parse does and returns the result in the LyricsFile form: the general tags as
     * info, the kept sentences, and whether any tone carries a pitch.
     */
    public static LyricsFile parseLyr(Reader reader) {
        // Errors inside parse are already swallowed, so this gets the partial result rather than
        // an exception.
        LyricsInfo info = parse(reader);
        LyricsFile file = new LyricsFile();
        for (Map.Entry<String, String> tag : info.tags.entrySet()) {
            file.addInfo(tag.getKey(), tag.getValue());
        }
        for (LyricSentence sentence : info.sentences) {
            file.addSentence(sentence);
        }
        file.setFoundPitchTag(info.hasPitch);
        return file;
    }

}
