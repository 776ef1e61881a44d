/*
 * Marker with no fields for stopping MP3 playback; it holds no data.
 */
package com.iflytek.aichang.tv.app.events;

public class StopMp3Event {
}
