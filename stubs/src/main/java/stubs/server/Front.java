/*
 * Stand-in for the app server's front door: the music app puts Chinese text and ids in its URLs as they are (UTF-8
 * bytes, not %XX), which the JDK's HTTP server refuses (400) before any handler sees them. This takes each connection
 * on the server's port, writes its request line with those bytes %-encoded, as a web server reads them, and hands
 * the connection on to the HTTP server (one request a connection, as both heads then say).
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Listens on the server's port and relays each connection to the HTTP server behind it. */
final class Front {
    private static final int MAX_HEAD = 64 * 1024;
    private final ServerSocket socket;
    private final int behind;

    /** Listens on the port (0: any free one) for the HTTP server on the port behind. */
    Front(int port, int behind) throws IOException {
        this.behind = behind;
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(this::accept, "appserver-front");
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> relay(client), "appserver-front-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket server = new Socket(Proxy.NO_PROXY)) {
            server.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), behind));
            InputStream in = c.getInputStream();
            server.getOutputStream().write(oneRequest(head(in), true));
            daemon(() -> pipe(in, server), "appserver-front-up");
            InputStream back = server.getInputStream();
            c.getOutputStream().write(oneRequest(head(back), false));
            pipe(back, c);
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    /** A message head: the bytes up to and with the empty line. */
    private static byte[] head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while (head.size() < MAX_HEAD && (b = in.read()) >= 0) {
            head.write(b);
            byte[] h = head.toByteArray();
            if (h.length >= 4 && h[h.length - 4] == '\r' && h[h.length - 3] == '\n' && h[h.length - 2] == '\r'
                    && h[h.length - 1] == '\n') {
                break;
            }
        }
        return head.toByteArray();
    }

    /**
     * The head saying that the connection carries this one request (Connection: close), a request's first line with its
     * bytes above 0x7f %-encoded.
     */
    static byte[] oneRequest(byte[] head, boolean request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(head.length + 32);
        int i = 0;
        for (; i < head.length && head[i] != '\r' && head[i] != '\n'; i++) {
            int v = head[i] & 0xff;
            if (request && v > 0x7f) {
                out.writeBytes(String.format("%%%02X", v).getBytes(StandardCharsets.US_ASCII));
            } else {
                out.write(v);
            }
        }
        String rest = new String(head, i, head.length - i, StandardCharsets.ISO_8859_1)
                .replaceAll("(?im)^connection:[^\r\n]*\r?\n", "");
        rest = rest.replaceFirst("\r?\n", "\r\nConnection: close\r\n");
        out.writeBytes(rest.getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = from.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }
}
