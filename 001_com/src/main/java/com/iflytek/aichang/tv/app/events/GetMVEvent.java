/*
 * Marker with no fields for getting MVs; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class GetMVEvent {
}
