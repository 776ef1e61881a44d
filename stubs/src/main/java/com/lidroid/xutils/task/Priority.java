/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. Priority of a
 * queued request; this client runs requests in arrival order and only keeps the value.
 */
package com.lidroid.xutils.task;

public enum Priority {
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
