package com.iflytek.aichang.tv.app.events;

/**
 * 数字专辑登陆事件
 */
public class LoginEvent {
}
