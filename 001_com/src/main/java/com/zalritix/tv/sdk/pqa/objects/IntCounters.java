/*
 * Five public int counters, all starting at zero, with no behavior.
 */
package com.zalritix.tv.sdk.pqa.objects;

public class IntCounters {
	public int firstCount;
	public int secondCount;
	public int thirdCount;
	public int fourthCount;
	public int fifthCount;

	public IntCounters() {
	}

}
