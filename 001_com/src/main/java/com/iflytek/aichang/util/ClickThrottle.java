/*
 * Gates clicks for the whole app through shared static state: the first call passes, and later
 * calls pass only once 2000 ms have gone by since the last accepted one.
 */
package com.iflytek.aichang.util;

public final class ClickThrottle {

	/**
	 * 截流（节流）器
	 * 
	 * 作用：防止用户不停地连续点击；
	 */
	public static boolean throttle() {
		boolean firstClick = false;
		if (-1L == lastTriggerTime) {
			lastTriggerTime = System.currentTimeMillis();
			firstClick = true;
		} else {
			currentTime = System.currentTimeMillis();
			long timeInterval = currentTime - lastTriggerTime;
			// Rejected calls leave lastTriggerTime alone, so calls at 0, 1500 and 2100 ms return
			// true, false, true.
			if (mTimeInterval <= timeInterval) {
				lastTriggerTime = currentTime;
				firstClick = true;
			}
		}
		return firstClick;
	}

	public static long lastTriggerTime = -1L;
	public static long currentTime = -1L;
	private static long mTimeInterval = 2 * 1000;
}
