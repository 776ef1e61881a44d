/*
 * Marker with no fields for the login activity stopping; it holds no data.
 */
package com.iflytek.aichang.tv.app.events;

public class LoginActivityStopEvent {
}
