/*
 * Stand-in for the vendor's older local proxy com.iflytek.localproxy.LocalProxy (a server socket
 * on localhost that relays a remote song to the player; not in the repo, not served). The app only
 * stops it: it clears running and closes the socket, which the stand-in holds as the real one does.
 */
package com.iflytek.localproxy;

import java.net.ServerSocket;

public class LocalProxy {
    public volatile boolean running;
    public ServerSocket serverSocket;
}
