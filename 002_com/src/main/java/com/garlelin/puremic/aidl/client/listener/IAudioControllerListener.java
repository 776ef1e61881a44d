package com.garlelin.puremic.aidl.client.listener;

/**
 * 控制器服务监听接口
 */
public interface IAudioControllerListener {
    /**
     * 服务已连接
     */
    void onServiceConnected();

    /**
     * 服务已断开
     */
    void onServiceDisconnected();
}
