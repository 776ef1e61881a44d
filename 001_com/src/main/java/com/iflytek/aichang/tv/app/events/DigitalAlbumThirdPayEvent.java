package com.iflytek.aichang.tv.app.events;

/**
 * 数字专辑 订购完成
 */
public class DigitalAlbumThirdPayEvent {
}
