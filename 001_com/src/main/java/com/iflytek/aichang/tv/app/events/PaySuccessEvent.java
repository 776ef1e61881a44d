/*
 * Marker with no fields for a successful payment; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class PaySuccessEvent {
}
