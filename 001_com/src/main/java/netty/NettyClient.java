/*
 * Keeps one socket link at a time in a singleton. connect starts a daemon reader thread that opens
 * the socket and publishes it with its writer under the instance lock. That thread then sends the
 * info as JSON and hands each non-empty line it reads to the current receiver. insertCmd queues
 * writes on a single sender thread, and disconnect or a failed write clears the shared socket and
 * writer. Each reader knows it is still current by comparing connectionInfo with the info it was
 * started for.
 */
package netty;

import android.util.Log;

import com.iflytek.aichang.tv.model.H5ConnectionInfo;
import com.iflytek.utils.json.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TV's link to the H5 (phone web page) side: a long-lived connection to the relay that the
 * server names in H5ConnectionInfo (nettyHost, nettyPort). Once connected the TV sends its
 * connection info as the first line, then each command as one line of JSON; every line the relay
 * sends is handed to the message receiver.
 */
public final class NettyClient {
    private static final String TAG = "NettyClient";
    /**
     * The timeout covers only the TCP connect; reads have none, so the reader thread blocks until
     * the relay closes the link or the socket is closed.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public interface MessageReceiver {
        void onReceive(String message);
    }

    private static NettyClient instance;

    /**
     * One thread keeps commands in the order they were submitted and stops two writes from
     * interleaving on the stream.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile MessageReceiver receiver;
    private volatile H5ConnectionInfo connectionInfo;
    private volatile Socket socket;
    private volatile Writer writer;

    private NettyClient() {
    }

    public static synchronized NettyClient getInstance() {
        if (instance == null) {
            instance = new NettyClient();
        }
        return instance;
    }

    public void setMessageReceiver(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public H5ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Drops any earlier link and connects to the relay of the given info in the background.
     */
    public synchronized void connect(final H5ConnectionInfo info) {
        // disconnect clears connectionInfo, so a reader still connecting for an older info sees
        // the mismatch and closes its own socket.
        disconnect();
        if (info == null) {
            return;
        }
        connectionInfo = info;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // nettyPort is text; a value that is not a number throws
                    // NumberFormatException, which the catch below logs like any other failure.
                    s.connect(new InetSocketAddress(info.nettyHost, Integer.parseInt(info.nettyPort)), CONNECT_TIMEOUT_MS);
                    Writer w = new OutputStreamWriter(s.getOutputStream(), UTF8);
                    synchronized (NettyClient.this) {
                        if (connectionInfo != info) {
                            s.close();
                            return;
                        }
                        socket = s;
                        writer = w;
                    }
                    // The socket is published before this call because insertCmd drops commands
                    // while isConnected is false.
                    insertCmd(JsonUtils.toJson(info));
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        MessageReceiver r = receiver;
                        // Empty lines are dropped, and the receiver runs on this reader thread,
                        // not on the main thread.
                        if (r != null && line.length() > 0) {
                            r.onReceive(line);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "link to " + info.nettyHost + ":" + info.nettyPort + " ended: " + e);
                } finally {
                    synchronized (NettyClient.this) {
                        // Only the reader that owns the current socket clears it, so a newer link
                        // is left alone.
                        if (socket == s) {
                            socket = null;
                            writer = null;
                        }
                    }
                    closeQuietly(s);
                }
            }
        }, "netty-client");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Queues one command for the relay; it is dropped while there is no link.
     */
    public void insertCmd(final String cmd) {
        if (cmd == null || !isConnected()) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                Writer w = writer;
                if (w == null) {
                    return;
                }
                try {
                    // Newlines inside cmd become spaces so each command stays one line for the
                    // line-based reader on the other end.
                    w.write(cmd.replace('\n', ' '));
                    w.write('\n');
                    w.flush();
                } catch (IOException e) {
                    Log.w(TAG, "send failed: " + e);
                    // Closing the socket here makes the reader's blocked readLine fail, which runs
                    // its finally block.
                    disconnect();
                }
            }
        });
    }

    public synchronized void disconnect() {
        connectionInfo = null;
        Socket s = socket;
        socket = null;
        writer = null;
        closeQuietly(s);
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
