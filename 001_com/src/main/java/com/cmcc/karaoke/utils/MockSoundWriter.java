/*
 * Each ISoundWriter method has an empty body, so start, stop and every add call return at once and
 * drop the data.
 */
package com.cmcc.karaoke.utils;

/**
 * 虚设的写文件的对象，不做任何操作
 *
 */
public class MockSoundWriter implements ISoundWriter {
	public MockSoundWriter() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void addLeftData(byte[] data) {
	}

	public void addRightData(byte[] data) {
	}

	public void addData(byte[] data, int len) {

	}
}
