/*
 * Runs a daily flower-claim page: it loads the page config, shows a countdown, and lets a
 * logged-in user claim once the countdown reaches zero. showLaunchView sends the info request.
 * HappinessInfoResponseListener stores the config, fills the views and starts updateCountdown,
 * which reschedules itself every second through the handler. Clicks read the shared config and its
 * state. A successful claim in GetFlowerResponseListener sets the state to "yes" and saves the
 * claim time, which later info responses use to keep the state at "yes" for the rest of that day.
 * A login started by a claim click is followed up in onResume.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.HappinessConfig;
import com.iflytek.aichang.tv.http.request.HappinessRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.LevelView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

@EActivity(R.layout.activity_happiness)
public class HappinessActivity extends BaseActivity {

    @ViewById(R.id.loading_li)
    LoadingImage loadingView;

    @ViewById(R.id.sdv_concert)
    SimpleDraweeView concertImage;

    @ViewById(R.id.sdv_bg)
    SimpleDraweeView backgroundImage;

    @ViewById(R.id.tv_time)
    TextView timeText;

    @ViewById(R.id.tv_desc)
    TextView descText;

    @ViewById(R.id.bt_get_flower)
    Button getFlowerButton;

    @ViewById(R.id.bt_explain)
    Button explainButton;

    @ViewById(R.id.ll_time)
    LevelView timeProgress;

    @ViewById(R.id.tv_count)
    TextView flowerCountText;

    private Dialog explainDialog;

    /**
     * Set when a claim click needed a login. onResume clears it and reloads once a local user can
     * be restored.
     */
    private boolean pendingLogin;
    private DecimalFormat timeFormat = new DecimalFormat("00");
    private Handler handler = new Handler();

    /**
     * Calls updateCountdown each time the handler fires it, one second apart.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    /**
     * Null until the info response arrives. The click handlers skip their work while it is null,
     * and updateCountdown must not run before it is set.
     */
    HappinessConfig config;

    @AfterViews
    final void showLaunchView() {
        loadingView.setVisibility(View.VISIBLE);
        // When no local user can be restored, the info request is sent with an empty user id.
        String userId = "";
        if (LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)){
            userId =LoginManager.getInstance().getCurrentUser().userhashid;
        }
        new HappinessRequest("happinessInfo",userId,
                new DefaultResponseDelivery1<>(new HappinessInfoResponseListener(this))).postRequest();

        explainButton.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only if a user can now be restored; otherwise the flag stays set for the next
        // resume.
        if (pendingLogin) {
            if (LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                pendingLogin = false;
                showLaunchView();
            }
        }
    }

    @Click({R.id.bt_get_flower, R.id.bt_explain, R.id.sdv_concert})
    final void onClickButton(View view) {
        switch (view.getId()) {
            case R.id.bt_get_flower:
                if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                    LoginManager.getInstance().addReportListener("happiness");
                    LoginManager.getInstance().requestVipLogin(this, false, null);
                    pendingLogin = true;
                    break;
                }
                if (config == null) {
                    break;
                }
                // "yes" means already claimed today, "no" means a claim is allowed once the
                // countdown is done, and "noLogin" does nothing.
                switch (config.state) {
                    case "yes":
                        getFlowerButton.setSelected(true);
                        ToastUtils.showMessage("今天已领取，请明天再来吧");
                        break;
                    case "no":
                        // Progress below 1 means the countdown is still running, so the
                        // description text is shown instead of making a claim.
                        if (timeProgress.getProgress() < 1) {
                            ToastUtils.showMessage(descText.getText().toString());
                            break;
                        }
                        loadingView.setVisibility(View.VISIBLE);
                        new HappinessRequest("getFlower", LoginManager.getInstance().getCurrentUser().userhashid,
                                new DefaultResponseDelivery1<>(new GetFlowerResponseListener(this))).postRequest();
                        break;
                    case "noLogin":
                        break;
                }
                break;
            case R.id.bt_explain:
                // The explain dialog is built once, on the first click after the config has
                // arrived, and reused after that.
                if (explainDialog == null) {
                    if (config == null) {
                        break;
                    }
                    int width = DeviceUtils.getDimensionPx(R.dimen.fhd_600);
                    int height = DeviceUtils.getDimensionPx(R.dimen.fhd_580);
                    explainDialog = new Dialog(this, R.style.DialogNoTitleStyleTranslucentBg);
                    RelativeLayout dialogRoot = new RelativeLayout(this);
                    explainDialog.setContentView(dialogRoot);
                    SimpleDraweeView imageView = new SimpleDraweeView(this);
                    dialogRoot.addView(imageView, new RelativeLayout.LayoutParams(width, height));
                    FrescoHelper.load(imageView, config.explainUrl);
                    WindowManager.LayoutParams lp = explainDialog.getWindow().getAttributes();
                    lp.width = width;
                    lp.height = height;
                }
                explainDialog.show();
                break;
            case R.id.sdv_concert:
                if (config == null) {
                    break;
                }
                // Opens the concert by the uuid from the loaded config.
                ConcertPlayActivity.startWithUuid(this, config.concertUuid);
                break;
        }
    }

    /**
     * Measures elapsed seconds from the config manager's lastConfigTime and counts down from
     * duration minutes. Example: a duration of 5 gives 300 seconds; after 75 seconds, 225 remain,
     * shown as "03:45" with progress 1 - 225/300 = 0.25.
     */
    final void updateCountdown() {
        int totalSeconds = config.duration * 60;
        long seconds = ComponentConfigManager.getInstance().lastConfigTime;
        seconds = System.currentTimeMillis() - seconds;
        seconds /= 1000;
        int remainSeconds = (int) (totalSeconds - seconds);
        // A claimed state or an expired timer fixes the display at 00:00 with full progress and
        // stops the rescheduling.
        if (TextUtils.equals("yes", config.state) || remainSeconds <= 0) {
            timeText.setText("00:00");
            timeProgress.setProgress(1);
        } else {
            String text = timeFormat.format(remainSeconds / 60) + ":" + timeFormat.format(remainSeconds % 60);
            timeText.setText(text);
            timeProgress.setProgress(1 - remainSeconds * 1.0f / totalSeconds);

            // Schedules the next tick in one second. The loop ends only through the branch above
            // or through onDestroy.
            handler.postDelayed(countdownTask, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending callback so the countdown does not keep running after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the claim request, and hides the loading view on every outcome.
     */
    static class GetFlowerResponseListener implements DefaultResponseDelivery1.ResponseListener {
        final HappinessActivity activity;

        GetFlowerResponseListener(HappinessActivity activity) { this.activity = activity;}

        @Override
        public void onResponseFailed(Object response, boolean isFromCache) {
            ToastUtils.showMessage("领取失败，请稍后再试");
            activity.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onResponseSuccess(Object response) {
            ToastUtils.showMessage("领取成功");
            // Setting the state to "yes" makes the next countdown tick stop, and later clicks show
            // the already-claimed toast.
            activity.config.state = "yes";
            activity.getFlowerButton.setSelected(true);
            activity.loadingView.setVisibility(View.GONE);

            // Saves the claim time, which the info listener reads back to decide whether today's
            // claim is done.
            SettingsManager.getInstance().prefs.putLong("happiness_get_time", System.currentTimeMillis());
        }

        @Override
        public void onResponseError(VolleyError error) {
            ToastUtils.showMessage("领取失败，请稍后再试");
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the config request. A failure, an error or an empty result shows a toast and closes
     * the page.
     */
    static class HappinessInfoResponseListener implements DefaultResponseDelivery1.ResponseListener {
        final HappinessActivity activity;

        HappinessInfoResponseListener(HappinessActivity activity) { this.activity = activity;}

        @Override
        public void onResponseFailed(Object response, boolean isFromCache) {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.showMessage("请求失败，请稍后重试");
            activity.finish();
        }

        @Override
        public void onResponseSuccess(Object response) {
            ResponseEntity<HappinessConfig> configRes = (ResponseEntity<HappinessConfig>) response;
            if (configRes == null || configRes.Result == null) {
                activity.loadingView.setVisibility(View.GONE);
                ToastUtils.showMessage("请求失败，请稍后重试");
                activity.finish();
            } else {
                activity.config = configRes.Result;

                activity.loadingView.setVisibility(View.GONE);
                long lastTime = SettingsManager.getInstance().prefs.getLong("happiness_get_time", 0L);
                boolean getToday = false;
                if (lastTime > 0) {
                    // Both times are rounded down to whole 86,400,000 ms days since the epoch, so
                    // days change at UTC midnight. Example: 90,000,000 and 150,000,000 both round
                    // down to 86,400,000, so they count as the same day.
                    long lastDate = lastTime - lastTime % (24 * 60 * 60 * 1000L);
                    long nowDate = System.currentTimeMillis();
                    nowDate -= nowDate % (24 * 60 * 60 * 1000L);
                    getToday = lastDate == nowDate;
                }
                // A claim saved today overrides whatever state the server sent.
                if (getToday) {
                    activity.config.state = "yes";
                }
                switch (activity.config.state) {
                    case "yes":
                        activity.getFlowerButton.setSelected(true);
                        break;
                    case "no":
                        activity.getFlowerButton.setSelected(false);
                        break;
                    case "noLogin":
                        activity.getFlowerButton.setSelected(false);
                        break;
                }

                activity.descText.setText(activity.getString(R.string.happiness_des, activity.config.duration));
                FrescoHelper.load(activity.backgroundImage, activity.config.backgroundUrl);
                FrescoHelper.load(activity.concertImage, activity.config.concertImgUrl);
                activity.flowerCountText.setText("×" + activity.config.flowerCount);

                // The countdown loop starts only here, because it reads config.
                activity.updateCountdown();
            }
        }

        @Override
        public void onResponseError(VolleyError error) {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.showMessage("请求失败，请稍后重试");
            activity.finish();
        }
    }
}
