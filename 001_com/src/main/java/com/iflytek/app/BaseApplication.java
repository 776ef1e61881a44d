package com.iflytek.app;

/**
 * 基础 Application：与 MainApplication2 为同一应用实例。
 */
public class BaseApplication extends MainApplication2 {
}
