/*
 * Marker with no fields for the main background download; no data attached.
 */
package com.iflytek.aichang.tv.app.events;

public class MainBackgroundDownloadEvent {
}
