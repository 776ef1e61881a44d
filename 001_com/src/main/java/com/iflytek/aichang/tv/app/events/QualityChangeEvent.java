/*
 * Marker with no fields for a quality change; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class QualityChangeEvent {
}
