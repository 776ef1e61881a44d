/*
 * Stand-in for the Genius kit's trace route (net.qiujuer.genius.kit.a.d, obfuscated name; the kit is not
 * in the repository). Plain Java cannot read the routers on the way, so c() resolves the host and probes
 * it with a growing TTL (InetAddress.isReachable) until it answers, one line per hop tried. Field a holds
 * the lines, field c cancels, a() cancels too.
 */
package net.qiujuer.genius.kit.a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class d {
    private static final int MAX_HOPS = 16;
    private static final int TIMEOUT_MS = 1000;

    private final String host;
    public volatile List<String> a;
    public volatile boolean c;

    public d(String host) {
        this.host = host;
    }

    /** Runs the trace on the calling thread. */
    public void c() {
        List<String> lines = new ArrayList<String>();
        a = lines;
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            lines.add("unknown host " + host);
            return;
        }
        for (int ttl = 1; ttl <= MAX_HOPS && !c; ttl++) {
            long start = System.currentTimeMillis();
            boolean reached;
            try {
                reached = address.isReachable(null, ttl, TIMEOUT_MS);
            } catch (IOException e) {
                lines.add(ttl + "  " + address.getHostAddress() + "  error " + e.getMessage());
                return;
            }
            if (reached) {
                lines.add(ttl + "  " + address.getHostAddress() + "  " + (System.currentTimeMillis() - start) + " ms");
                return;
            }
            lines.add(ttl + "  *");
        }
    }

    public void a() {
        c = true;
    }
}
