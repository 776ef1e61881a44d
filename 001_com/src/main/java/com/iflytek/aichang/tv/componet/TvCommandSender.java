/*
 * Carries JSON messages between the TV and the phone over two channels. sendToTv serializes a
 * message once and queues it as message 100 for the "state" thread, which passes it to RalleRa
 * only while that link is connected. At the same time, it hands a Netty copy to NettyClient,
 * rewriting WaitingSong as H5WaitingSong. Incoming Netty text goes to receive, which maps the
 * command to its class and posts the decoded object on EventBus for handlers such as
 * PlayListManager's.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.BaseTv2Mobile;
import rallera.bean.tophone.H5WaitingSong;
import rallera.bean.tophone.WaitingSong;
import rallera.bean.totv.BaseMobile2TV;
import rallera.bean.totv.ToTVCmdManager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.aichang.tv.controller.RalleRaListener;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import netty.NettyClient;

/**
 * Process-wide link to the phone. Outgoing messages go over RalleRa on the "state" thread and over
 * Netty. Incoming Netty commands are decoded and posted on EventBus.
 */
public final class TvCommandSender {
    public RalleRaListener controller;
    private final List<Object> syncList;
    private static TvCommandSender instance;

    private TvCommandSender() {
        // The thread must be started before getLooper is called; the field initializer has already
        // created it by this point.
        stateThread.start();
        stateHandler = new StateHandler(stateThread.getLooper());
        // The listener is built with this sender, so it exists before any message is queued.
        controller = new RalleRaListener(this);
        syncList = Collections.synchronizedList(new ArrayList<Object>());
        // 接收手机消息
        NettyClient.getInstance().setMessageReceiver(new NettyClient.MessageReceiver() {
            @Override
            public void onReceive(String string) {
                receive(string);
            }
        });
    }

    public static synchronized TvCommandSender getInstance() {
        if (instance == null) {
            instance = new TvCommandSender();
        }
        return instance;
    }

    /**
     * 发送消息至手机
     */
    public void sendToTv(BaseTv2Mobile msg) {
        // A null message is ignored.
        if (msg != null) {
            String json = msg.toJson();
            if (controller != null) {
                Logger.getDefault().info("TVSendMsg:" + json);
                // Queued to the state thread; whether RalleRa is connected is only checked there,
                // when the message is handled.
                stateHandler.obtainMessage(100, json).sendToTarget();
            }
            String nettyJson;
            if (msg instanceof WaitingSong) {
                nettyJson = new H5WaitingSong((WaitingSong) msg).toJson();
            } else {
                nettyJson = json;
            }
            // Netty sending does not depend on controller or RalleRa connection state.
            NettyClient.getInstance().insertCmd(nettyJson);
        }
    }

    HandlerThread stateThread = new HandlerThread("state");
    StateHandler stateHandler;

    /**
     * Message 404 quits the looper, after which later messages are no longer handled; message 100
     * carries a JSON string to send.
     */
    final class StateHandler extends Handler {
        StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                this.getLooper().quit();
            } else if (msg.what == 100) {
                TvCommandSender.this.sendMessage((String) msg.obj);
            }
        }
    }

    private void sendMessage(String json) {
        // Empty JSON, a null controller or a disconnected listener drops the message; it is not
        // kept or retried.
        if (!TextUtils.isEmpty(json) && controller != null) {
            Logger.getDefault().info("TVSendMsg:" + json);
            RalleRaListener listener = controller;
            if (listener.connected) {
                listener.manager.send(json);
            }
        }
    }


    public static void receive(String value) {
        try {
            // The text is decoded twice: first as the base type to read its command, then as the
            // class that command maps to.
            BaseMobile2TV base = JsonUtils.fromJson(value, BaseMobile2TV.class, null);
            Class clazz = ToTVCmdManager.getCmdClass(base.getCmd());
            Logger.getDefault().info("receive mobile command:" + value);
            // Unknown commands map to null and are ignored; any decoding exception is only logged.
            if (clazz != null) {
                Object obj = new Gson().fromJson(value, clazz);
                EventBus.getDefault().post(obj);
            }
        } catch (Exception e) {
            Logger.getDefault().error("Exception:" + e.getMessage());
        }
    }

}
