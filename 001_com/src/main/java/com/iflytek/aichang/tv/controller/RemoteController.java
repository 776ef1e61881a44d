/*
 * Connects the app to the process-wide RalleRa manager. It initialises that manager with the
 * channel name from the request parameters and registers itself as an observer. isConn follows the
 * connect and disconnect callbacks. A connect also refreshes TVStatusManager.
 */
package com.iflytek.aichang.tv.controller;

import rallera.RalleRaManager;
import rallera.IRalleRaCallBack;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.componet.RemoteCompanet;
import com.iflytek.aichang.tv.componet.TVStatusManager;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;

import java.util.List;

/**
 * Bridges the shared RalleRa manager and the remote component. Incoming messages go to the
 * component, and outgoing ones are sent only while connected.
 */
public class RemoteController implements IRalleRaCallBack {

    private RemoteCompanet companet;
    private final RalleRaManager ralleRaManager;
    /**
     * Messages passed to sendMsg while this is false are dropped, not queued.
     */
    private boolean isConn = false;

    public RemoteController(RemoteCompanet companet) {
        this.companet = companet;
        ralleRaManager = RalleRaManager.globalInstance();
        ralleRaManager.initialHost(MainApplication.globalContext(),
                ReqBaseParamManager.getInstanceAndUpdate().getRalleraChannelName());
        ralleRaManager.addObser(this);
    }

    /**
     * Clearing companet first makes any message that arrives during shutdown get ignored in
     * onReceiveMsg.
     */
    public void quit() {
        companet = null;
        ralleRaManager.quit();
        ralleRaManager.removeObser(this);
    }
    public void sendMsg(String msg) {
        if (isConn) {
            ralleRaManager.send(msg);
        }
    }

    @Override
    public void onFind(List<String> allChannel) {

    }

    @Override
    public void onConnect(String conn) {
        isConn = true;
        // Pushes the current TV status once a peer connects.
        TVStatusManager.getInstance().update();
    }

    @Override
    public void onReceiveMsg(String msg) {
        if (companet != null) {
            companet.postMessage(msg);
        }
    }

    @Override
    public void onDisconnect(String reason) {
        isConn = false;
    }

    @Override
    public void onError(ERROR_TAG errorTag) {

    }
}
