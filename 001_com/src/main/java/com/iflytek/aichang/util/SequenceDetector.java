/*
 * Detects a key sequence built with addKey among the keys fed to onKey, and calls the listener
 * each time the sequence completes.
 */
package com.iflytek.aichang.util;

import java.util.ArrayList;

public final class SequenceDetector {
	public SequenceDetector(Callback2 listener) {
		this.listener = listener;
	}

	public interface Callback2 {
		public void onMatch();
	}

	public SequenceDetector addKey(int key) {
		sequence.add(key);
		return this;
	}

	public void onKey(int key) {
		if (sequence.size() == 0)
			return;

		if (sequence.get(matchIndex) == key) {
			matchIndex += 1;
		} else {
			// A mismatching key is not tried again as the first element, so for the sequence A,A,B
			// the input A,A,A,B gives no match.
			matchIndex = 0;
		}

		if (matchIndex == sequence.size()) {
			if (listener != null) {
				listener.onMatch();
			}
			matchIndex = 0;
		}
	}

	int matchIndex = 0;

	ArrayList<Integer> sequence = new ArrayList<Integer>();
	Callback2 listener;
}
