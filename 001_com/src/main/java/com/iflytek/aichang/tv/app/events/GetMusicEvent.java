/*
 * Marker with no fields for getting music; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class GetMusicEvent {
}
