/*
 * Marker with no fields for a finished payment; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class PayFinishEvent {
}
