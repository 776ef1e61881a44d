/*
 * Callback for the first microphone data a PeriodDataManager receives.
 */
package com.iflytek.challenge.oneevaluation;

public interface IFirstRecordListener {
    public boolean OnFirstRecord();
}
