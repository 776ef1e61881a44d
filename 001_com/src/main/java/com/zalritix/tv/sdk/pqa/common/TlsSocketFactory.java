/*
 * Socket factory for the Apache HTTP client that opens TLS sockets from an SSLContext created
 * lazily. connectSocket optionally binds, connects with the connection timeout, and sets the read
 * timeout. It then checks the host name with the platform's default verifier and closes the socket
 * on a mismatch. equals and hashCode treat all instances as one.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    /**
     * Created on first use by getSslContext and reused for every later socket from this instance.
     */
    private SSLContext sslContext = null;

    private static SSLContext createTlsContext() throws IOException {
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make init use the platform
            // defaults. Any failure is rethrown as an IOException carrying only the message.
            ctx.init(null, null, null);
            return ctx;
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * If creation throws, sslContext stays null and the next call tries again.
     */
    private SSLContext getSslContext() throws IOException {
        if (sslContext == null)
            sslContext = createTlsContext();
        return sslContext;
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);
        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket that is passed in is cast to SSLSocket, so it must already be one; otherwise a
        // new unconnected socket comes from createSocket().
        SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket
                : createSocket());

        // Binds only when a local address or a positive port is given. A negative port becomes 0,
        // so a set address with port -1 binds to that address on a system-chosen port.
        if ((localAddress != null) || (localPort > 0)) {
            if (localPort < 0)
                localPort = 0;
            InetSocketAddress isa = new InetSocketAddress(localAddress,
                    localPort);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        // getSession() completes the handshake if it has not run yet. On a host-name mismatch the
        // socket is closed before the exception is thrown.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsock.getSession())) {
            sslsock.close();
            throw new SSLPeerUnverifiedException("Host name not verified: " + host);
        }
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket socket) {
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        return getSslContext().getSocketFactory().createSocket(socket, host,
                port, autoClose);
    }

    @Override
    public boolean equals(Object obj) {
        // True for any object whose class is exactly TlsSocketFactory, which matches the
        // class-based hashCode; subclass instances compare unequal.
        return ((obj != null) && obj.getClass().equals(
                TlsSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }
}
