/*
 * A checked exception for the karaoke plugin; each of its four constructors passes its arguments
 * to Exception unchanged.
 */
package com.cmcc.karaoke.plugin;

public class KaraokeException extends Exception {

	public KaraokeException() {
		super();
	}

	public KaraokeException(String detailMessage) {
		super(detailMessage);
	}

	public KaraokeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public KaraokeException(Throwable throwable) {
		super(throwable);
	}
}
