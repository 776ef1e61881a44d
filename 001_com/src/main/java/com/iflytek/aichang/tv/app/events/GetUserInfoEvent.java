/*
 * Marker with no fields for getting user info; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class GetUserInfoEvent {
}
