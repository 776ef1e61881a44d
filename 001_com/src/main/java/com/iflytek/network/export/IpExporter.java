/*
 * Runs network diagnostics on a private worker thread and posts each outcome to a caller-supplied
 * result handler. A request is a message sent to handler, and its what code chooses the step: 1 is
 * the public IP through the DyndnsIpSource chain, 2 a ping check, 4 a DNS lookup, 5 a server
 * request for a resource list, 3 downloading that list, 6 a report for one URL, and 8 the IP and
 * DNS report used when no list arrives. Steps chain by posting to handler again: 2 may queue 5,
 * and 5 queues 3 or 8. Result codes reuse small numbers but carry their own payloads.
 */
package com.iflytek.network.export;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.adapter.NetworkInfoAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.response.GetResourceResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.NetworkResourceRequest;
import com.iflytek.aichang.util.PingUtil;
import com.iflytek.log.Logger;
import com.iflytek.network.DNSTools;
import com.iflytek.network.NetCheckHosts;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class IpExporter {
    /**
     * Started in the constructor; its looper runs every step one at a time, so blocking network
     * calls stay off the caller's thread.
     */
    private HandlerThread workerThread = new HandlerThread("export_ip");
    /**
     * Callers post request codes here, for example sendEmptyMessage(1) for the public IP.
     */
    public Handler handler;
    /**
     * Held weakly so the exporter does not keep the receiver alive; results are dropped while it
     * is unset or has been collected.
     */
    public WeakReference<Handler> resultHandler;
    String ip;
    /**
     * Shared by the IP sources and resource downloads; with 60 s connect and read timeouts, one
     * unreachable host can hold the worker for up to a minute per phase.
     */
    OkHttpClient httpClient;

    public IpExporter() {
        this.workerThread.start();
        this.httpClient =
                new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        this.handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        IpSource ipSource = new DyndnsIpSource();
                        ip = ipSource.fetch(httpClient);
                        sendResult(1, ip);
                        break;
                    case 2:
                        try {
                            String receivedCount = PingUtil.getReceivedCount(NetCheckHosts.get(NetCheckHosts.PING, "http://baidu.com"));
                            // Spaces and percent signs are stripped, so " 100 %" becomes 100 and "
                            // 0 %" becomes 0.
                            receivedCount = receivedCount.replace(" ", "").replace("%", "");
                            Integer count = Integer.valueOf(receivedCount);
                            // Exactly 100 reports 2 and stops; any other number reports 1 and
                            // queues step 5; a null or non-numeric reply throws and also reports
                            // 2.
                            if (count == 100) {
                                sendResult(2, 2);
                            } else {
                                sendResult(2, 1);
                                sendEmptyMessage(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendResult(2, 2);
                        }
                        break;
                    case 3:
                        // Must be the GetResourceResult that step 5 posts as obj.
                        GetResourceResult result = (GetResourceResult) msg.obj;
                        ResourceDownloader downloader = new ResourceDownloader(httpClient, result);
                        // A null or empty list ends the step here, before result 7 is sent.
                        if (downloader.resources == null || downloader.resources.size() == 0) {
                            break;
                        }
                        // Downloads run one after another on the worker, and each sends its own
                        // result 3.
                        for (GetResourceResult.Resource r : downloader.resources) {
                            downloader.downloadResource(r.name, r.value);
                        }
                        // After any failed download the public IP is fetched again and sent as
                        // result 1, then a text report is built.
                        if (downloader.failed) {
                            //获取公网ip
                            IpSource ipSource1 = new DyndnsIpSource();
                            String ipRes = ipSource1.fetch(httpClient);
                            sendResult(1, ipRes);
                            Logger.getDefault().info(ipRes + "---mIP");
                            StringBuilder text = new StringBuilder();
                            for (String fatalUrl : downloader.failedUrls) {
                                Uri uri = Uri.parse(fatalUrl);
                                // The host of each failed URL is given to a.d; after c(), every
                                // string in its a field is appended under a url: line, and a null
                                // a adds only that line.
                                net.qiujuer.genius.kit.a.d dRouteInfo = new net.qiujuer.genius.kit.a.d(uri.getHost());
                                dRouteInfo.c();
                                text.append("url:  " + fatalUrl).append("\n");
                                if (dRouteInfo.a != null) {
                                    for (String route : dRouteInfo.a) {
                                        text.append(route).append("\n");
                                    }
                                }
                            }
                            sendResult(6, text.toString());
                            Logger.getDefault().info(text.toString() + "---getRouteInfo");
                        }
                        // Result 7 closes step 3 whether or not a download failed.
                        sendResult(7, null);
                        break;
                    case 4:
                        // dns解析
                        Integer[] ids = {1, 5, 2};
                        // Step 4 sends the DNS details of the resource host as result 4.
                        String dnsHost = Uri.parse(NetCheckHosts.get(NetCheckHosts.RESOURCE_DNS, "http://resource.ising.migu.cn")).getHost();
                        sendResult(4, DNSTools.dnsInfo(dnsHost));
                        break;
                    case 5:
                        NetworkResourceRequest networkResourceRequest =
                                new NetworkResourceRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                                    @Override
                                    public void onResponseSuccess(Object response) {
                                        ResponseEntity entity = (ResponseEntity) response;
                                        // Only a non-null entity with a non-empty list counts;
                                        // Result is cast to GetResourceResult, so any other type
                                        // throws ClassCastException.
                                        if (entity != null && entity.Result != null
                                                && ((GetResourceResult) entity.Result).list != null
                                                && ((GetResourceResult) entity.Result).list.size() > 0) {
                                            // Result 5 true goes out before step 3 is queued with
                                            // the list as obj.
                                            Message message = handler.obtainMessage(3);
                                            sendResult(5, true);
                                            message.obj = entity.Result;
                                            handler.sendMessage(message);
                                        } else {
                                            // An empty list, a failed response and a network error
                                            // all lead to step 8.
                                            handler.sendEmptyMessage(8);
                                        }
                                    }

                                    @Override
                                    public void onResponseFailed(Object response, boolean isJsonError) {
                                        handler.sendEmptyMessage(8);
                                    }

                                    @Override
                                    public void onResponseError(VolleyError error) {
                                        handler.sendEmptyMessage(8);
                                    }
                                }));
                        networkResourceRequest.postRequest();
                        break;
                    case 6:
                        // Step 6 needs a String in msg.obj; unlike step 3, the whole string is
                        // given to a.d, not its host.
                        String url = (String) msg.obj;
                        net.qiujuer.genius.kit.a.d vo = new net.qiujuer.genius.kit.a.d(url);
                        vo.c();
                        StringBuilder text = new StringBuilder();
                        text.append("url:  " + url).append("\n");
                        if (vo.a != null) {
                            for (String route : vo.a) {
                                text.append(route).append("\n");
                            }
                        }
                        sendResult(6, text.toString());
                        break;
                    case 8:
                        // 获取公网ip
                        IpSource ipSourc = new DyndnsIpSource();
                        String ipResful = ipSourc.fetch(httpClient);
                        sendResult(1, ipResful);
                        // dns解析
                        String host1 = Uri.parse(UrlConfig.getCommonUrl()).getHost();
                        Integer[] ids1 = {1, 5, 2};
                        String domain = DNSTools.dnsInfo(host1);
                        sendResult(4, domain);
                        Logger.getDefault().info(ipResful + "---" + domain);
                        sendResult(5, false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Holds the outcomes for one resource list; step 3 reads failed and failedUrls once every
     * download has returned.
     */
    public final class ResourceDownloader {
        List<GetResourceResult.Resource> resources;
        List<String> failedUrls;
        boolean failed;
        OkHttpClient client;

        public ResourceDownloader(OkHttpClient client, GetResourceResult result) {
            this.client = client;
            this.resources = result.list;
            this.failedUrls = new ArrayList<>();
        }

        /**
         * Blocking GET through the shared client. Only HTTP 200 counts as success and sends result
         * 3 with ResourceInfo(name, true); any other status or an IOException sets failed, records
         * url and sends result 3 with ResourceInfo(name, url).
         */
        final boolean downloadResource(final String name, final String url) {
            Request request = new Request.Builder().url(url).build();
            long start = System.currentTimeMillis();
            Call call = this.client.newCall(request);
            Response response = null;
            try {
                response = call.execute();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    ResponseBody body = response.body();
                    InputStream is = body.byteStream();
                    long lenthLimit = body.contentLength() / 1;
                    long total = 0;
                    {
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // The body is read and discarded in 1 KB chunks just to count bytes;
                        // contentLength is -1 when unknown, and the loop then reads to end of
                        // stream. For a length of 2500 the totals are 1024, 2048 and 2500, then
                        // the limit ends the loop.
                        while ((len = is.read(buf)) > 0 && (lenthLimit < 0 || total < lenthLimit)) {
                            total += len;
                        }
                        is.close();
                    }
                    long cost = System.currentTimeMillis() - start;
                    Log.d("resource", "download resource size = " + total + " cost time = " + cost);
                    sendResult(3, new NetworkInfoAdapter.ResourceInfo(name, true));
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the response on both paths frees its connection for the next download.
                if (response != null) {
                    response.close();
                }
            }
            this.failed = true;
            sendResult(3, new NetworkInfoAdapter.ResourceInfo(name, url));
            this.failedUrls.add(url);
            return false;
        }
    }

    /**
     * Sends result as the obj of a message whose what is msg, delivered on the result handler's
     * thread; nothing is sent while no handler is set or it has been collected.
     */
    final void sendResult(int msg, Object result) {
        if (resultHandler != null && resultHandler.get() != null) {
            Message m = resultHandler.get().obtainMessage(msg);
            m.obj = result;
            resultHandler.get().sendMessage(m);
        }
    }
}
