/*
 * Marker with no fields for music stopping; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class MusicStopEvent {
}
