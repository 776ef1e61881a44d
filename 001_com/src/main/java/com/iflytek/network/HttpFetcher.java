/*
 * Fetches a URL one hop at a time with automatic redirects turned off and reports progress through
 * EventBus. Each hop posts a UrlEvent, then a LogEvent with the response code, message, resolved
 * IP and, for 301 or 302, the redirect target and elapsed time. Redirects are followed recursively
 * with a visited set to stop loops. Other responses have their body written to test.mp3 on
 * external storage, with a ProgressEvent per chunk and a final timing LogEvent. The return value
 * is that hop's summary text, or "http error : " plus the message on an IOException.
 */
package com.iflytek.network;

import android.os.Environment;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import com.iflytek.utils.io.IpResolver;

public final class HttpFetcher {

    public static final class ProgressEvent {
        public int bytesRead;
        ProgressEvent(int bytesRead) {
            this.bytesRead = bytesRead;
        }
    }
    public static final class UrlEvent {
        public String url;
        UrlEvent(String url) {
            this.url = url;
        }
    }
    public static final class LogEvent {
        public String message;

        LogEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Each public call begins with an empty visited set, so no state carries over between fetches.
     */
    public static String fetch(String requestUrl) {
        return fetch(requestUrl, new HashSet<String>());
    }

    private static String fetch(String requestUrl, Set<String> visited) {

        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedOutputStream bos = null;
        long startTime = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            url = new URL(requestUrl);
            // This setter is static, so it turns off automatic redirects for HttpURLConnection
            // instances created afterwards in the process, not only this one.
            HttpURLConnection.setFollowRedirects(false);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Accept-Charset", "gb2312");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            EventBus.getDefault().post(new UrlEvent(requestUrl));
            // The IP comes from a separate lookup of the host; null adds a "get Host ip error"
            // line in its place.
            String ip = IpResolver.resolveIp(url.getHost());
            // getResponseCode sends the request, so connection failures are thrown here and
            // handled by the IOException catch.
            stringBuilder.append("url:")
                    .append(requestUrl)
                    .append("\n")
                    .append("ResponseCode :  ")
                    .append(conn.getResponseCode())
                    .append("\n")
                    .append("ResponseMessage : ")
                    .append(conn.getResponseMessage()).append("\n");
            if (ip != null) {
                stringBuilder.append("ip: ").append(ip).append("\n");
            } else {
                stringBuilder.append("ip: get Host ip error \n");
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String Location = conn.getHeaderField("Location");
                if (Location != null) {
                    Location = new URL(url, Location).toString();
                }
                stringBuilder.append("Redirects:").append(Location).append("\n");
                stringBuilder.append("time: ").append(System.currentTimeMillis() - startTime).append("ms\n");
                EventBus.getDefault().post(new LogEvent(stringBuilder.toString()));
                // The current URL is recorded first, so a redirect back to itself fails the add
                // below and is not followed.
                visited.add(requestUrl);
                if (visited.add(Location)) {
                    // The nested call's return value is discarded: the caller gets only this hop's
                    // summary, and later hops appear only as LogEvents.
                    fetch(Location, visited);
                }
                return stringBuilder.toString();
            }
            EventBus.getDefault().post(new LogEvent(stringBuilder.toString()));
            is = conn.getInputStream();
            // The same file path is used on every call, so each download replaces the previous
            // one.
            bos = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + "/test.mp3"));
            byte[] buffer = new byte[2048];
            int read = 0;
            int sumRead = 0;
            // Reading stops once read returns zero or less; ProgressEvent carries the running
            // total, e.g. chunks of 2048 and then 1000 bytes post 2048 and then 3048.
            while ((read = is.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
                sumRead += read;
                EventBus.getDefault().post(new ProgressEvent(sumRead));
            }
            EventBus.getDefault().post(new LogEvent("time: " + (System.currentTimeMillis() - startTime) + "ms\n"));
            // 关闭失败时按 http error 处理
            is.close();
            is = null;
            // Nulling each stream after closing it stops the finally block from closing it again.
            bos.flush();
            bos.close();
            bos = null;
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LogEvent("http error : " + e.getMessage()));
            return "http error : " + e.getMessage();
        } finally {
            // Streams left open by a failure are closed here, and errors from closing are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
