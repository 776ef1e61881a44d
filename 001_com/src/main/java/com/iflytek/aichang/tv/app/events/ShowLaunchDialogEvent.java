/*
 * Marker with no fields for showing the launch dialog; it holds no data.
 */
package com.iflytek.aichang.tv.app.events;

public class ShowLaunchDialogEvent {
}
