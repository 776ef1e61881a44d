package com.iflytek.aichang.tv.app.events;

/**
 * 数字专辑支付页退出
 */
public class AlbumPayDismissEvent {
}
