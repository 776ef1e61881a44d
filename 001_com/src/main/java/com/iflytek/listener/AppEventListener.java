/*
 * Callback for a caught crash; onEvent passes straight to onCatchException.
 */
package com.iflytek.listener;

/**
 * 应用事件监听：崩溃被捕获时由 MainApplication2.dispatchEvent 回调（onEvent，即 onCatchException）。
 */
public interface AppEventListener {
    void onCatchException();

    default void onEvent() {
        onCatchException();
    }
}
