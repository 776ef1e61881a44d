/*
 * Marker with no fields for random play; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class PlayRandomEvent {
}
