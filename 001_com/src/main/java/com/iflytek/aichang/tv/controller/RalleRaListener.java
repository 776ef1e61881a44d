/*
 * Bridges the RalleRa connection to the player by tracking connection state and forwarding
 * incoming messages to TvCommandSender.
 */
package com.iflytek.aichang.tv.controller;

import rallera.RalleRaManager;
import rallera.IRalleRaCallBack;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.aichang.tv.componet.TvCommandSender;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;

import java.util.List;

/**
 * Registers itself with the global RalleRa manager during construction. The connected flag follows
 * connect and disconnect events.
 */
public final class RalleRaListener implements IRalleRaCallBack {
    public final RalleRaManager manager;
    /**
     * Starts false and is changed only by onConnect and onDisconnect; onError leaves it as it is.
     */
    public boolean connected = false;
    public TvCommandSender messageHandler;

    public RalleRaListener(TvCommandSender messageHandler) {
        this.messageHandler = messageHandler;
        this.manager = RalleRaManager.globalInstance();
        this.manager.initialHost(MainApplication.getContext(), ReqBaseParamManager.getInstanceAndUpdate().getRalleraChannelName());
        this.manager.addObser(this);
    }

    /**
     * 查询结果
     */
    @Override
    public final void onFind(List<String> listNames) {

    }

    /**
     * 连接成功
     */
    @Override
    public final void onConnect(String name) {
        connected = true;
        // Every connect event schedules a PlayerState notify, including reconnects after a
        // disconnect.
        PlayerState.getInstance().scheduleNotify();
    }

    @Override
    public final void onReceiveMsg(String msg) {
        // messageHandler only gates delivery, because the message goes to the static
        // TvCommandSender.receive; setting the field to null stops forwarding.
        if (messageHandler != null) {
            TvCommandSender.receive(msg);
        }
    }

    @Override
    public final void onDisconnect(String name) {
        connected = false;
    }

    @Override
    public final void onError(IRalleRaCallBack.ERROR_TAG error) {

    }
}
