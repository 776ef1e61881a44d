/*
 * Marker with no fields for the media service starting; it holds no data.
 */
package com.iflytek.aichang.tv.app.events;

public class MediaServiceStartEvent {
}
