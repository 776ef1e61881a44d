/*
 * Runs one shared TCP server on the loopback interface, on a port the system picks, and passes
 * each chunk of bytes read from a connected client to the registered listener. startServer opens
 * the socket and hands the accept loop to a single-thread executor. The loop serves one client at
 * a time and reads it to end of stream before it accepts the next. stopServer closes the socket
 * and clears the running flag, which ends the loop, and getPort2 reports the chosen port.
 */
package com.garlelin.puremic.aidl.client.server;

import com.garlelin.puremic.aidl.client.util.PuremicLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketServer {

    private static SocketServer instance;
    /**
     * Volatile so that the accept thread sees the socket that startServer sets and stopServer
     * clears from another thread.
     */
    private volatile ServerSocket serverSocket;
    private DataListener listener;

    //region 接收数据
    private final int bufferSize = 19200;
    private Runnable acceptTask;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean running = false;
    /**
     * One buffer serves every read, so the bytes handed to the listener are only valid until the
     * next read overwrites them.
     */
    private byte[] buffer = new byte[bufferSize];
    //endregion

    private SocketServer() {
        acceptTask = new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // Copied to a local so that stopServer nulling the field cannot change it
                    // between this check and accept.
                    ServerSocket ss = serverSocket;
                    if (ss == null) {
                        break;
                    }
                    // When stopServer closes the socket, accept throws an IOException, and the
                    // loop then rechecks running, which is now false.
                    try (Socket client = ss.accept()) {
                        InputStream is = client.getInputStream();
                        int len = 0;

                        while ((len = is.read(buffer, 0, bufferSize)) != -1) {
                            if (listener != null) {
                                listener.onRead(buffer, 0, len);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SocketServer getInstance() {
        if (instance == null) {
            instance = new SocketServer();
        }
        return instance;
    }

    //region 接收数据
    private void startAccepting() {
        PuremicLog.log("server: acceptMessage");
        executor.execute(acceptTask);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    //endregion

    //region server
    public void startServer() {
        PuremicLog.log("server: startServer");
        if (running) {
            return;
        }

        running = true;
        try {
            // Port 0 lets the system choose a free port, and the backlog is 50.
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            e.printStackTrace();
            serverSocket = null;
        }
        if (serverSocket == null) {
            // Clearing the flag lets a later startServer try again.
            running = false;
        } else {
            startAccepting();
        }
    }

    public void stopServer() {
        PuremicLog.log("server: stopServer");
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = null;
        running = false;
    }

    /**
     * @return 服务器接收数据的端口，服务器未启动时为-1
     */
    public int getPort2() {
        // Returns -1 before startServer, after a failed start and after stopServer.
        if (serverSocket == null) {
            PuremicLog.log("server: getPort() == -1");
            return -1;
        } else {
            int port = serverSocket.getLocalPort();
            PuremicLog.log("server: getPort() == " + port);
            return port;
        }
    }
    //endregion

    public interface DataListener {
        void onRead(byte[] buffer, int start, int len);
    }
}
