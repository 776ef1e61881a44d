/*
 * Runs a network diagnostic chain for one URL and uploads the results. A click clears the text
 * panes and sends step 3 with the URL to workHandler on a background HandlerThread. Step 3 fetches
 * the URL with HttpFetcher, whose EventBus events fill httpText and the status line and add hosts.
 * Step 2 then runs DNS lookups per host, and step 1 runs a per-host trace. Each step queues the
 * next, and the last step sends uiHandler code 4. Code 4 uploads the network, HTTP, DNS and trace
 * text, and code 5 restores the buttons. The work thread and the EventBus registration both start
 * in onStart and end in onStop.
 */
package com.iflytek.aichang.tv.app;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.CDNDiagnosticRequest;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.ReflectUtils;
import com.iflytek.log.Logger;
import com.iflytek.network.DNSTools;
import com.iflytek.network.HttpFetcher;
import com.iflytek.network.LocalIp;
import com.iflytek.network.NetCheckHosts;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.qiujuer.genius.kit.a.d;
import net.qiujuer.genius.kit.a_2;

public class CdnTestActivity extends BaseActivity implements View.OnClickListener {

    TextView networkText, dnsText, httpText, statusText, tracertText;
    LoadingImage loadingImage;
    Button testUrlButton, lastUrlButton;

    HandlerThread workThread;
    Handler workHandler;

    /**
     * Filled on the main thread by the UrlEvent handler and read by the work thread in steps 2 and
     * 1. It is cleared on every click. Duplicates are kept, so a host that appears twice is looked
     * up and traced twice.
     */
    ArrayList<String> hosts = new ArrayList<String>();

    d traceTask;

    /**
     * UI codes: 0 sets the status text and shows the spinner; 1, 2 and 3 append to the trace, DNS
     * and HTTP panes; 4 uploads; 5 hides the spinner and shows the buttons.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, every message is dropped, so no views change and no
            // upload starts.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    statusText.setText((String) msg.obj);
                    loadingImage.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tracertText.append((String) msg.obj);
                    break;
                case 2:
                    dnsText.append((String) msg.obj);
                    break;
                case 3:
                    httpText.append((String) msg.obj);
                    break;
                case 4:
                    statusText.setText("uploading info");
                    // Sends the four panes as they read when code 4 arrives. Both the success path
                    // and the error path end with code 5, so the buttons return either way.
                    CDNDiagnosticRequest request = new CDNDiagnosticRequest(networkText.getText().toString(),
                            httpText.getText().toString(), dnsText.getText().toString(),
                            tracertText.getText().toString(), new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            if (((ResponseEntity) response).isSuccess()) {
                                statusText.setText("uploading success");
                            } else {
                                statusText.setText("uploading failed");
                            }
                            uiHandler.sendEmptyMessage(5);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            statusText.setText("uploading failed");
                            uiHandler.sendEmptyMessage(5);
                        }
                    });

                    addRequest(request.postRequest());
                    break;
                case 5:
                    loadingImage.setVisibility(View.INVISIBLE);
                    testUrlButton.setVisibility(View.VISIBLE);
                    lastUrlButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iflytek_cdn_test_activity);
        networkText = (TextView) findViewById(R.id.network);

        dnsText = (TextView) findViewById(R.id.dns);
        httpText = (TextView) findViewById(R.id.http);
        statusText = (TextView) findViewById(R.id.status_bar);
        tracertText = (TextView) findViewById(R.id.tracert);
        loadingImage = (LoadingImage) findViewById(R.id.loading);

        testUrlButton = (Button) findViewById(R.id.test_url);
        lastUrlButton = (Button) findViewById(R.id.last_url);

        testUrlButton.setOnClickListener(this);
        lastUrlButton.setOnClickListener(this);

        a_2.a = _getApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        // The thread quit in onStop has ended: a test's next step sent to its looper was dropped
        // and code 5 may never come, so the buttons come back here.
        if (workThread != null && !workThread.isAlive()) {
            uiHandler.sendEmptyMessage(5);
        }
        workThread = new HandlerThread("cdn work");
        workThread.start();
        // Runs on the work thread, so the fetch, lookups and traces block only that thread.
        // Results reach views only through uiHandler messages.
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        uiHandler.obtainMessage(0, "trace route ....").sendToTarget();
                        for (String host : hosts) {
                            // One host at a time. The field holds the latest task so that onStop
                            // can act on it while it may still be running.
                            traceTask = new d(host);
                            traceTask.c();
                            StringBuilder tracertString = new StringBuilder();
                            tracertString.append("url:  " + host).append("\n");
                            if (traceTask.a != null) {
                                for (String s : traceTask.a) {
                                    tracertString.append(s).append("\n");
                                }
                            }
                            // Checked after each host. When finishing, the remaining hosts and the
                            // upload step are skipped.
                            if (!isFinishing()) {
                                uiHandler.obtainMessage(1, tracertString.toString()).sendToTarget();
                            } else {
                                return;
                            }
                        }
                        uiHandler.obtainMessage(4, "trace route complete").sendToTarget();
                        break;
                    case 2:
                        uiHandler.obtainMessage(0, "dns look up....").sendToTarget();
                        for (String host : hosts) {
                            uiHandler.obtainMessage(2, DNSTools.dnsInfo(host)).sendToTarget();
                        }
                        uiHandler.obtainMessage(0, "dns look up complete").sendToTarget();
                        // Queued only after all lookups, so step 1 starts with the same host list.
                        workHandler.obtainMessage(1).sendToTarget();
                        break;
                    case 3:

                        // Blocks until the fetch returns. The UrlEvent handler adds hosts for the
                        // DNS and trace steps that follow.
                        HttpFetcher.fetch((String) msg.obj);
                        uiHandler.obtainMessage(0, "Http test complete").sendToTarget();
                        workHandler.obtainMessage(2).sendToTarget();
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        a_2.a();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // Quitting drops any step still queued. A new thread is created in the next onStart.
        workThread.quit();
        if (traceTask != null) {
            traceTask.c = true;
            traceTask.a();
        }
        super.onStop();
    }

    /**
     * These handlers run on the main thread and only receive events between register in onStart
     * and unregister in onStop.
     */
    public void onEventMainThread(HttpFetcher.LogEvent event) {
        httpText.append(event.message);
    }

    public void onEventMainThread(HttpFetcher.ProgressEvent event) {
        statusText.setText("Http Request Loading : " + event.bytesRead);
    }

    public void onEventMainThread(HttpFetcher.UrlEvent event) {
        Logger.getInstance().info("dns test:" + event.url);
        try {
            URL url = new URL(event.url);

            hosts.add(url.getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        StringBuilder networkInfo = new StringBuilder();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            networkInfo.append("type : ").append(info.getTypeName()).append("\n");
            networkInfo.append("state : ").append(info.getState().toString()).append("\n");

            // Reached by reflection. Spaces in its toString become line breaks, then ":\n" is
            // joined back to ": ". For example, "Iface: wlan0 Routes:" becomes "Iface: wlan0" and
            // "Routes:" on separate lines.
            Object linkProperties = ReflectUtils.invoke(connectivityManager, "getActiveLinkProperties");
            networkInfo.append(linkProperties.toString().replace(' ', '\n').replace(":\n", ": "));

        } else {
            networkInfo.append("network error, no network!!");
        }

        networkText.setText(networkInfo.append("\n")
                .append("local IP : ").append(LocalIp.getLocalHostAddress())
                .append("\n").toString());
    }

    @Override
    public void onClick(View v) {
        // Cleared before the switch, so it also happens when the empty-last-URL branch returns
        // early.
        hosts.clear();
        switch (v.getId()) {
            case R.id.test_url:
                String url = NetCheckHosts.get(NetCheckHosts.CDN_TEST, "http://test.example:90/static/cdn_test.jsp");

                workHandler.obtainMessage(3, url).sendToTarget();
                break;
            case R.id.last_url:
                String lastUrl = SettingsManager.getInstance().prefs.getString("last_play_resource", "");
                // An empty saved URL shows a toast and returns before the panes are cleared or the
                // buttons hidden, so the previous results stay visible.
                if (TextUtils.isEmpty(lastUrl)) {
                    ToastUtils.showToast("last url is null", 2000);
                    return;
                }
                String encode = AppUtil.encodeMixed(lastUrl);
                workHandler.obtainMessage(3, encode).sendToTarget();
                break;
        }
        dnsText.setText("");
        tracertText.setText("");
        httpText.setText("");
        // Hidden until code 5 arrives at the end of the upload, so a second run cannot start
        // partway through a chain.
        testUrlButton.setVisibility(View.INVISIBLE);
        lastUrlButton.setVisibility(View.INVISIBLE);
    }
}
