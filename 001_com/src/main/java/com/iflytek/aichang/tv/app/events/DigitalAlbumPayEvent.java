package com.iflytek.aichang.tv.app.events;

/**
 * 数字专辑 订购页
 */
public class DigitalAlbumPayEvent {
}
