/*
 * Lazily creates one shared instance whose public value field callers read and update.
 */
package com.iflytek.aichang.util;

public final class Counter {
	public static Counter getInstance() {
		if (null == instance) {
			instance = new Counter();
		}
		return instance;
	}

	public static Counter instance = null;

	public long value = 0;
}
