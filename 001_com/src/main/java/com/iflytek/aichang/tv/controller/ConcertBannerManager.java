/*
 * Fetches the concert banner list once, three seconds after the singleton is first created, and
 * keeps it in banners for readers notified by GetConcertBannerEvent. Until a usable reply arrives,
 * banners holds seven empty ConcertBanner placeholders. Each banner in state 1 that starts within
 * twelve hours gets a ConcertStartTask on a shared Timer, which posts ConcertStartEvent about a
 * second after the start. startTimes and timer are shared with those tasks, and the tasks tear
 * them down when the last one runs. Null, empty or failed replies trigger new requests, up to five
 * requests in total.
 */
package com.iflytek.aichang.tv.controller;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.events.GetConcertBannerEvent;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConcertBannerRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.utils.common.HandlerUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ConcertBannerManager {

    public List<ConcertBanner> banners;
    /**
     * volatile so the double-checked locking in getInstance publishes the fully built instance.
     */
    public volatile static ConcertBannerManager instance;
    /**
     * Counts every request sent, successful ones included, and is never reset here. A reply
     * triggers another request only while the count is below 5, so at most five requests are ever
     * sent.
     */
    private int retryCount;
    public Timer timer;
    public ArrayList<Long> startTimes;

    private ConcertBannerManager() {

    }

    public static ConcertBannerManager getInstance() {
        if (instance == null) {
            synchronized (ConcertBannerManager.class) {
                if (instance == null) {
                    instance = new ConcertBannerManager();
                    instance.banners = new ArrayList<>();

                    for (int i = 0; i < 7; i++) {
                        instance.banners.add(new ConcertBanner());
                    }
                    final Runnable runnable = new Runnable() {
                        @Override
                        public final void run() {
                            if (instance != null) {
                                instance.requestBanners();
                            }
                        }
                    };
                    // The first request goes out on the handler after 3000 ms rather than at once.
                    // The runnable reads the static field to reach the created instance.
                    HandlerUtils.postDelayed(3000L, runnable);
                }
            }
        }
        return instance;
    }

    public final void requestBanners() {
        retryCount++;
        new ConcertBannerRequest(new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity<List<ConcertBanner>> response = (ResponseEntity<List<ConcertBanner>>) result;
                // A null or empty result leaves the current banners in place and asks again.
                if (response.Result == null) {
                    if (retryCount < 5) {
                        requestBanners();
                    }
                    return;
                }
                if (response.Result.size() == 0) {
                    if (retryCount < 5) {
                        requestBanners();
                    }
                    return;
                }
                banners = response.Result;

                List<ConcertBanner> bannerList = response.Result;

                for (ConcertBanner banner : bannerList) {
                    if (banner != null) {
                        int concertState = ConcertFragment.getConcertState(banner);
                        if (concertState == 1) {
                            // start_time is in seconds. 43200 s is twelve hours, so only concerts
                            // starting within that window get a timer.
                            long timeLeft = banner.start_time - System.currentTimeMillis()/1000;
                            if (timeLeft < 43200) {
                                long startTime = banner.start_time * 1000;
                                String uuid = banner.uuid;
                                // Start times must be unique in startTimes because each task
                                // removes its own entry by value. A clash moves this one 3000 ms
                                // later, so two concerts at the same second fire 3 s apart.
                                while (true) {
                                    // Both are created lazily together. ConcertStartTask sets them
                                    // back to null when the list empties, so a fresh Timer is made
                                    // for the next batch.
                                    if (startTimes == null) {
                                        startTimes = new ArrayList<>();
                                        timer = new Timer();
                                    }
                                    if (startTimes.contains(startTime)) {
                                        startTime += 3000;
                                        continue;
                                    } else {
                                        startTimes.add(startTime);
                                        // The delay is the time until the start plus 1000 ms, in
                                        // milliseconds.
                                        timer.schedule(new ConcertStartTask(ConcertBannerManager.this, uuid, startTime), startTime - System.currentTimeMillis() + 1000);
                                        break;
                                    }

                                }

                            }
                        }
                    }
                }



                if (bannerList.size() == 7) {
                    List<ConcertBanner> topList = bannerList.subList(3, 7);
                    List<ConcertBanner> bottomList = bannerList.subList(0, 3);
                    ArrayList<ConcertBanner> resultList = new ArrayList<>();
                    resultList.addAll(topList);
                    resultList.addAll(bottomList);
                }
                // Posted after the list is replaced, so listeners read the new banners.
                EventBus.getDefault().post(new GetConcertBannerEvent());
            }

            @Override
            public void onResponseFailed(Object result, boolean networkError) {

                // Failures and network errors retry under the same count limit as empty replies.
                if (retryCount < 5) {
                    requestBanners();
                }
            }

            @Override
            public void onResponseError(VolleyError error) {

                if (retryCount < 5) {
                    requestBanners();
                }
            }
        })).postRequest();
    }
}
