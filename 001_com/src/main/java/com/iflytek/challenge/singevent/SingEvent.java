/*
 * Holds a public enabled flag set by the constructor and a private counter starting at zero.
 */
package com.iflytek.challenge.singevent;

public final class SingEvent {
	private int count;
	public boolean enabled;

	public SingEvent(boolean enabled) {
		this.count = 0;
		this.enabled = enabled;
	}
}
