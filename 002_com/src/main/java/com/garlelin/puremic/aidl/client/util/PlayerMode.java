/*
 * Launch modes for the player, each with the integer code sent in the launch request.
 */
package com.garlelin.puremic.aidl.client.util;

public enum  PlayerMode {
    /**
     * 仅音频，不能通过startPlayer启动
     */
    Audio(0),
    /**
     * 打开播放器界面
     */
    Original(1),
    /**
     * 流畅UI播放器界面，需要puremic版本号大于157
     */
    FlowUI(2);

    public final int code;

    PlayerMode(int code) {
        this.code = code;
    }
}
