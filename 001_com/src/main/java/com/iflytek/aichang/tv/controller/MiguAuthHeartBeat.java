/*
 * Polls the server for the login result of a session ID on its own HandlerThread. Message 1 sends
 * a SessionLoginRequest, whose success goes through HeartBeatListener to the current
 * SessionListener. It then queues the next message 3000 ms later. start and stop switch the loop
 * on and off, and the running flag is what lets a queued message act.
 */
package com.iflytek.aichang.tv.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.SessionLoginRequest;

public final class MiguAuthHeartBeat {

    static final class InstanceHolder {
        static final MiguAuthHeartBeat instance = new MiguAuthHeartBeat();
    }

    /**
     * Started in the constructor; its looper runs every poll.
     */
    private HandlerThread heartBeatThread = new HandlerThread("MiguAuthHeartBeat");
    Handler handler;
    String sessionId;
    SessionListener listener;
    volatile boolean running;
    SessionLoginRequest loginRequest;

    public interface SessionListener {
        void onSessionResult(ResponseEntity<GetUserInfoResult> response);

    }

    private MiguAuthHeartBeat() {
        heartBeatThread.start();

        handler = new Handler(heartBeatThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Holding the monitor that stop also takes means a stop cannot land
                        // between the running check and the reschedule. A message already taken
                        // when stop ran sees running as false and does nothing.
                        synchronized (MiguAuthHeartBeat.this) {
                            if (!running) {
                                break;
                            }
                            loginRequest = new SessionLoginRequest(sessionId, new DefaultResponseDelivery1<GetUserInfoResult>(new HeartBeatListener(MiguAuthHeartBeat.this)));
                            loginRequest.postRequest();
                            // Rescheduled right after sending, without waiting for the reply.
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                        break;
                    default:
                }

            }
        };
    }

    public static MiguAuthHeartBeat getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts asking the server, every 3000 ms, for the user who logged in on this sign-in QR
     * session; a running poll is replaced.
     */
    public final void start(String sessionId, SessionListener listener) {
        stop();
        this.sessionId = sessionId;
        this.listener = listener;
        running = true;
        handler.sendEmptyMessage(1);
    }

    public final synchronized void stop() {
        running = false;
        // Clears queued polls and cancels the last request sent. Earlier requests are not tracked.
        handler.removeCallbacksAndMessages(null);
        if (loginRequest != null) {
            loginRequest.cancelRequest();
            loginRequest = null;
        }
    }
}
