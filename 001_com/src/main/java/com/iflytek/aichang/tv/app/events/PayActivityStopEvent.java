/*
 * Marker with no fields for the pay activity stopping; it holds no data.
 */
package com.iflytek.aichang.tv.app.events;

public class PayActivityStopEvent {
}
