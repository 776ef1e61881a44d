/*
 * Marker with no fields named GetStb; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class GetStbEvent {
}
