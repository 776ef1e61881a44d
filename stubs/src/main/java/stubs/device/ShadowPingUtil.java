/*
 * Stand-in for the device's ping program (/system/bin/ping, not on this machine), as a Robolectric shadow of the
 * app's com.iflytek.aichang.util.PingUtil.execCommand, the one place the app runs it. A "ping -c N -w T host" command
 * is answered the way the device's ping prints it: one reply line a packet that reached the host (plain Java can send
 * no ICMP: InetAddress.isReachable, which tries TCP port 7 where ICMP is not allowed), then the statistics line the
 * app reads ("N packets transmitted, R received, L% packet loss"), or "unknown host" when the name does not resolve.
 * Any other command runs as a process of this machine, as the app's own code would run it.
 */
package stubs.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.iflytek.aichang.util.PingUtil", isInAndroidSdk = false)
public class ShadowPingUtil {
    private static final String PING = "/system/bin/ping";

    @Implementation
    protected static String execCommand(String command) {
        String[] args = command.trim().split("\\s+");
        if (!args[0].equals(PING)) {
            return run(args);
        }
        int count = 1;
        int deadline = 10;
        String host = null;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-c") && i + 1 < args.length) {
                count = Integer.parseInt(args[++i]);
            } else if (args[i].equals("-w") && i + 1 < args.length) {
                deadline = Integer.parseInt(args[++i]);
            } else {
                host = args[i];
            }
        }
        StringBuilder out = new StringBuilder();
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return "ping: unknown host " + host + "\n";
        }
        String ip = address.getHostAddress();
        out.append("PING ").append(host).append(" (").append(ip).append(") 56(84) bytes of data.\n");
        long start = System.currentTimeMillis();
        long end = start + deadline * 1000L;
        int received = 0;
        int sent = 0;
        for (int seq = 1; seq <= count && System.currentTimeMillis() < end; seq++) {
            long t = System.nanoTime();
            sent++;
            boolean reached;
            try {
                reached = address.isReachable((int) Math.max(1, Math.min(1000, end - System.currentTimeMillis())));
            } catch (IOException e) {
                reached = false;
            }
            if (reached) {
                received++;
                out.append("64 bytes from ").append(ip).append(": icmp_seq=").append(seq).append(" ttl=64 time=")
                        .append(String.format("%.3f", (System.nanoTime() - t) / 1e6)).append(" ms\n");
            }
        }
        out.append("\n--- ").append(host).append(" ping statistics ---\n").append(sent).append(" packets transmitted, ")
                .append(received).append(" received, ").append(sent == 0 ? 100 : (sent - received) * 100 / sent)
                .append("% packet loss, time ").append(System.currentTimeMillis() - start).append("ms\n");
        return out.toString();
    }

    private static String run(String[] args) {
        Process process = null;
        try {
            process = new ProcessBuilder(args).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
