/*
 * Tracks one server-side H5 activity and the live-concert notice. Creating the singleton starts a
 * Timer and requests the activity ID. Once an ID arrives, a user who cannot be restored from local
 * login is shown the not-logged-in pop-up. reportEntry logs entry to the concert page and, for a
 * logged-in user, sends a "stay" request whose result picks the pop-up image through
 * getPopupDrawableRes. The notice is a loop on closeTimer: closeActivity fetches the concert page
 * and schedules itself again five minutes later, and scheduleClose stops scheduling once the clock
 * is more than five minutes past expiryTime.
 */
package com.iflytek.aichang.tv.controller;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.ShowH5ActivityPopEvent;
import com.iflytek.aichang.tv.app.fragment.MiguConcertFragment_;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.H5ActivityResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.H5ActivityIDRequest;
import com.iflytek.aichang.tv.http.request.H5ActivityRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class H5ActivityManager {
    /**
     * First element of the ID reply, turned into a string. Empty means no activity is known.
     */
    public String activityId;
    public String activityName;
    public String activityTitle;
    /**
     * Cut-off in ms, copied from startTime. No further fetch is scheduled once the clock is more
     * than five minutes past it.
     */
    public long expiryTime;
    /**
     * Start of the live concert that the config announces (huiLiveStartTime, ms); its notice runs from two hours before.
     */
    public long startTime;
    /**
     * Set when reportEntry sends the stay request for a logged-in user.
     */
    public boolean hasJoined;
    /**
     * Text and background colours of the live notice, as the server config sends them.
     */
    public String fontColor;
    public String fontBgColor;
    /**
     * One Timer thread runs every scheduled closeActivity for the life of the singleton.
     */
    private Timer closeTimer;
    /**
     * Last result of the stay request. getPopupDrawableRes reads its lottery flags.
     */
    H5ActivityResult activityResult;

    public static final class InstanceHolder {
        private static final H5ActivityManager instance = new H5ActivityManager();

        public static H5ActivityManager getInstance() {
            return instance;
        }

    }

    private H5ActivityManager () {
        closeTimer = new Timer();

        H5ActivityIDRequest request = new H5ActivityIDRequest(new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity<List<?>> response = (ResponseEntity<List<?>>) result;
                if (response !=  null && response.Result != null && response.Result.size() > 0) {
                    // Only the first element is used, and any further IDs in the reply are
                    // ignored.
                    activityId = String.valueOf(response.Result.get(0));
                    Log.e("H5ActivityIDRequest", activityId);
                    if (!TextUtils.isEmpty(activityId)) {
                        // Passing null makes LoginManager try the locally saved user. A false
                        // result means nobody is logged in.
                        if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                            EventBus.getDefault().post(new ShowH5ActivityPopEvent(R.drawable.activity_not_login));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(Object result, boolean networkError) {

            }

            @Override
            public void onResponseError(VolleyError error) {

            }
        }));
        request.postRequest();
    }

    public final void scheduleClose(long delay) {
        // The check runs when scheduling, not when the task runs. Example: with expiryTime T, a
        // call at T+4 min schedules a fetch for T+9 min. That fetch still runs, and its own
        // reschedule then stops here because T+9 is past T+5.
        if (System.currentTimeMillis() > expiryTime + 5 * 60 * 1000) return;
        closeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                closeActivity();
            }
        }, delay);
    }

    public final void closeActivity() {
        // When scheduled, this runs on the Timer thread. It fetches first and then reschedules, so
        // each call yields exactly one fetch.
        JumperManager.getInstance().fetchPage(MiguConcertFragment_.class, false);
        scheduleClose(5 * 60 * 1000);
    }

    /**
     * The live's notice is the concert page's fetch that closeActivity repeats every five minutes, cut off five minutes
     * after the live's start.
     */
    public final void scheduleNotice(long delay) {
        expiryTime = startTime;
        scheduleClose(delay);
    }

    /**
     * Unlike scheduleNotice, this makes the first fetch at once instead of after a delay.
     */
    public final void startNotice() {
        expiryTime = startTime;
        closeActivity();
    }

    public final void reportEntry() {
        EventReporter reporter = EventReporter.getInstance();
        HashMap<String, String> params = new HashMap<>();
        // The entry event is reported with an empty parameter map on every call, logged in or not.
        ReportAgent.onEvent(reporter.context, "enter_migu_concert", params);

        if (!TextUtils.isEmpty(activityId)) {
            if (LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                hasJoined = true;
                // Sends the restored current user's hash id and phone number.
                H5ActivityRequest request = new H5ActivityRequest(activityId, LoginManager.getInstance().getCurrentUser().getUserhashid(), LoginManager.getInstance().getCurrentUser().phoneno, "stay", new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseSuccess(Object result) {
                        ResponseEntity<H5ActivityResult> response = (ResponseEntity<H5ActivityResult>) result;
                        if (response.Result != null) {
                            activityResult = response.Result;
                            // The image is worked out after activityResult is stored, so it
                            // reflects this reply.
                            EventBus.getDefault().post(new ShowH5ActivityPopEvent(getPopupDrawableRes()));
                        }
                    }

                    @Override
                    public void onResponseFailed(Object result, boolean networkError) {

                    }

                    @Override
                    public void onResponseError(VolleyError error) {

                    }
                }));
                request.postRequest();
            }
        }
    }

    public final int getPopupDrawableRes() {
        // -1 means no pop-up image: no activity ID, no stay result yet, or neither flag set.
        // lotteryBegin takes precedence over maxLottery when both are true.
        int retValue = -1;
        if(!TextUtils.isEmpty(activityId)) {

            if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                return R.drawable.activity_not_login;
            }

            if (activityResult != null) {
                if (activityResult.lotteryBegin) {
                    retValue = R.drawable.activity_start_bg;
                } else if (activityResult.maxLottery) {
                    retValue = R.drawable.activity_has_chance;
                }
            }
        }
        return retValue;

    }
}
