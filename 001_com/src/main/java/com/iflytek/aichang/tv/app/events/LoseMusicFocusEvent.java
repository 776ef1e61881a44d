/*
 * Marker with no fields for losing music focus; it holds no data.
 */
package com.iflytek.aichang.tv.app.events;

public class LoseMusicFocusEvent {
}
