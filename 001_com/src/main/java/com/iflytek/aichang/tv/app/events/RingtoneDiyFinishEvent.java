package com.iflytek.aichang.tv.app.events;

/**
 * 铃声制作完成事件
 */
public class RingtoneDiyFinishEvent {
}
