/*
 * Empty marker interface with an empty nested Marker interface.
 */
package com.iflytek.aichang.tv.widget;

public interface ViewMarker {
    interface Marker {
    }
}
