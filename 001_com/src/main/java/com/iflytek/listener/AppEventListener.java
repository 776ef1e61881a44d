package com.iflytek.listener;

/**
 * 应用事件监听：崩溃被捕获时由 MainApplication2.dispatchEvent 回调。
 */
public interface AppEventListener {
    void onCatchException();
}
