/*
 * Turns a music-recognition XML reply into a MusicResultEntity. The static parse call encodes the
 * string as UTF-8 bytes and builds a private instance whose constructor sets up a namespace-aware
 * pull parser over those bytes. getMusicResultEntity then walks the events once and copies the
 * text of selected elements into the entity.
 */
package com.iflytek.msc;

import com.base.util.io.IoUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MusicResultParser {

	private XmlPullParser mXmlPullParser = null;
	private InputStreamReader mIsr = null;
	// 实体类，参考其实体表结构
	private MusicResultEntity mMusicResultEntity = null;

	private MusicResultParser(ByteArrayOutputStream bos) {
		mMusicResultEntity = new MusicResultEntity();
		initXmlParser(bos);
	}

	/**
	 * Returns null when any exception escapes, a null xml string included, because the empty catch
	 * falls through to the return after the finally block.
	 */
	public static MusicResultEntity parse(String xml) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bos.write(xml.getBytes("UTF-8"));
			bos.flush();
			return new MusicResultParser(bos).getMusicResultEntity();
		} catch (Exception e) {
		} finally {
			IoUtils.closeQuietly(bos);
		}
		return null;
	}

	/**
	 * A failure to create the parser is swallowed and leaves mXmlPullParser null; the walk that
	 * follows then fails and is caught there, so the entity comes back with all its fields empty.
	 */
	private void initXmlParser(ByteArrayOutputStream bos) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			mXmlPullParser = factory.newPullParser();
			mIsr = new InputStreamReader(new ByteArrayInputStream(
					bos.toByteArray()));
			mXmlPullParser.setInput(mIsr);
		} catch (XmlPullParserException e) {

		}

	}

	private MusicResultEntity getMusicResultEntity() {

		parseResponseXml();

		return mMusicResultEntity;
	}

	/**
	 * 服务器返回正确数据
	 */
	private void parseResponseXml() {
		try {
			byte curEventType = (byte) mXmlPullParser.getEventType();
			String curElement = null;
			// The flag is cleared on each end tag, so text that sits between tags, after a closing
			// tag, is ignored.
			boolean isInElement = true;
			while (curEventType != XmlPullParser.END_DOCUMENT) {
				switch (curEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					curElement = mXmlPullParser.getName();
					isInElement = true;
					break;
				case XmlPullParser.END_TAG:
					curElement = mXmlPullParser.getName();
					isInElement = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					// rawtext keeps the last text seen, while singer and name keep only the first
					// non-blank one; with two singer elements, the first singer wins.
					if (curElement.equals("rawtext") && isInElement) { // 原始文本
						mMusicResultEntity.RawText = mXmlPullParser.getText();
					} else if (curElement.equals("singer") && isInElement
							&& StringUtils2.isBlank(mMusicResultEntity.Singer)) {
						// 尝试获取首位歌手
						mMusicResultEntity.Singer = mXmlPullParser.getText();
					} else if (curElement.equals("name") && isInElement
							&& StringUtils2.isBlank(mMusicResultEntity.Song)) {
						// 歌名
						mMusicResultEntity.Song = mXmlPullParser.getText();
					}
					break;
				}
				curEventType = (byte) mXmlPullParser.next();
			}
		} catch (Exception ex) {
		} finally {
			// The reader is closed whether or not the walk fails, so the parser can't be used
			// again after one pass.
			IoUtils.closeQuietly(mIsr);
		}
	}

}
