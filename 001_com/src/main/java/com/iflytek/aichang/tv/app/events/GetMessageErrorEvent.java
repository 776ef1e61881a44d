/*
 * Carries a showError flag that starts true unless a holder clears it.
 */
package com.iflytek.aichang.tv.app.events;

public class GetMessageErrorEvent {
    public boolean showError = true;
}
