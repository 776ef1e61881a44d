/*
 * Marker with no fields for concert banners; only its type carries meaning.
 */
package com.iflytek.aichang.tv.app.events;

public class GetConcertBannerEvent {
}
