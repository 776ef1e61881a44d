/*
 * Marker with no fields named OutJumpSplash; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class OutJumpSplashEvent {
}
