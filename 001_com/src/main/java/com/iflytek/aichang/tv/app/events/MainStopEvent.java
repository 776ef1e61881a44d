/*
 * Marker with no fields for the main stop; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class MainStopEvent {
}
