/*
 * Notified when a microphone buffer receives its first block of data.
 */
package com.iflytek.challenge.oneevaluation;

public interface FirstRecordListener {
	boolean onFirstRecord();
}
