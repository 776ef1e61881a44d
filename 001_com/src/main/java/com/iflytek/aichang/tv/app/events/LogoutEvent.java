/*
 * Marker with no fields for logout; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class LogoutEvent {
}
