/*
 * Fetches a URL for network diagnostics and reports each step through the default EventBus. It
 * posts a DNSRequest before the request, an HttpInfo with status, resolved IP and timing, and a
 * ProgressInfo after every chunk of the body. Redirects are followed by hand, one recursive call
 * per hop, sharing one set of visited URLs. A final response body is written to a file on external
 * storage.
 */
package com.iflytek.network;

import android.os.Environment;

import com.iflytek.utils.io.NetUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class HttpHelper {

    public static class HttpInfo{
       public String info;
        HttpInfo(String info){
            this.info = info;
        }
    }
    public static class DNSRequest{
        public String url;
        DNSRequest(String url){
            this.url = url;
        }
    }
    /**
     * Event payload holding the running count of body bytes written so far, not a percentage.
     */
    public static class ProgressInfo{
        public int progress;
        ProgressInfo(int progress){
            this.progress = progress;
        }
    }
    /**
     * Starts a fresh visited set, so loops are detected only within this call's redirect chain.
     */
    public static String doGet(String path){
        return doGet(path, new HashSet<String>());
    }

    private static String doGet(String path, Set<String> visited){
        InputStream inputStream = null;
        BufferedOutputStream bos = null;
        StringBuilder sb;
        try {
            long curtime = System.currentTimeMillis();
            URL url = new URL(path);
            // Automatic following is turned off so each 301 or 302 reaches the branch below and
            // gets logged. The setting is static, so it applies to every HttpURLConnection in the
            // process.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Accept-Charset", "gb2312");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            sb = new StringBuilder();
            EventBus.getDefault().post(new DNSRequest(path));

            // The host is resolved separately. A null result is reported as an error line but does
            // not stop the request.
            String ip = NetUtils.host2Ip(url.getHost());
            // getResponseCode opens the connection and sends the request, so connection failures
            // surface here as IOException.
            sb.append("url:").append(path).append("\n")
                    .append("ResponseCode :  ").append(urlConnection.getResponseCode()).append("\n")
                    .append("ResponseMessage : ").append( urlConnection.getResponseMessage()).append("\n");
            if (ip != null) {
                sb.append("ip: ").append(ip).append("\n");
            } else {
                sb.append("ip: get Host ip error \n");
            }
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                    ||urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = new URL(url, urlConnection.getHeaderField("Location")).toString();
                sb.append("Redirects:").append(location).append("\n");
                sb.append("time: ").append(System.currentTimeMillis()-curtime).append("ms\n");
                EventBus.getDefault().post(new HttpInfo(sb.toString()));
                // The current path is recorded before the check, so a redirect back to it or to
                // any earlier hop ends the chain with a loop error.
                visited.add(path);
                if (visited.contains(location)) {
                    EventBus.getDefault().post(new HttpInfo("http error : redirect loop"));
                } else {
                    // The recursive result is not used: the caller receives this hop's text, and
                    // later hops report only through posted events.
                    doGet(location, visited);
                }
            }else {
                EventBus.getDefault().post(new HttpInfo(sb.toString()));
                inputStream = urlConnection.getInputStream();
                bos = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + "/test.mp3"));
                byte[] buff = new byte[2048];
                int ret;

                int total = 0;
                // Each read of up to 2048 bytes posts the cumulative total, e.g. 2048, 4096, then
                // 5000 for a 5000-byte body.
                while ((ret = inputStream.read(buff)) > 0) {
                    bos.write(buff, 0, ret);
                    total += ret;
                    EventBus.getDefault().post(new ProgressInfo(total));
                }
                EventBus.getDefault().post(new HttpInfo("time: " +(System.currentTimeMillis() - curtime)+"ms\n"));
            }
        }catch (IOException e){
            e.printStackTrace();
            EventBus.getDefault().post(new HttpInfo("http error : " + e.getMessage()));
            return "http error : "+e.getMessage();
        }finally {
            try {
                if (inputStream!=null) {
                    inputStream.close();
                }
                if (bos!=null) {
                    bos.flush();
                    bos.close();
                }
            }catch (IOException e){
                e.printStackTrace();
                EventBus.getDefault().post(new HttpInfo("http error : " + e.getMessage()));
                // A return here replaces whatever the try or catch block was returning, so a
                // failure while closing overrides a successful report.
                return "http error : "+e.getMessage();
            }
        }
        return sb.toString();
    }
}
