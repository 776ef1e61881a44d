/*
 * Marker with no fields for music starting; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class MusicStartEvent {
}
