/*
 * Base class for the app's screens. It records each screen's lifecycle stage in lifecycleState,
 * keeps the window awake, reports page start and end, and holds static pointers to the screen most
 * recently resumed. onCreate sends the user to TVMainActivity, naming this class in destActivity,
 * when ActionStarter reports started but the component config is not running. While a screen is
 * resumed, a receiver for the action_usb_mic broadcast shows a mic plug or unplug image and plays
 * a sound. When the connected count rises from zero, it also schedules an animated launch image.
 * Requests registered with addRequest are cancelled in onDestroy, and login checks route their
 * outcome to onAuthSuccess or onAuthFailure.
 */
package com.iflytek.aichang.tv.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.CommonConfirmDialogFragment2;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.componet.LotteryAlertComponent;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.TelephoneBuyClickListener;
import com.iflytek.aichang.tv.controller.ToVipClickListener;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.starter.ActionStarter;
import com.iflytek.config.ConfigManager;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ClickThrottle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 1、页面生命周期跟踪
 * 2、麦克风插拔时显示提示图片并播放提示音
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {
    protected boolean enabled = true;
    /**
     * Lifecycle stage: 0 before onCreate, then 1 created, 2 started, 3 resumed, 4 paused, 5
     * stopped and 6 destroyed; isNotResumed compares it against 3.
     */
    int lifecycleState = 0;
    /**
     * Set to the screen on every resume and cleared in onStop only while it still points to that
     * same instance, so an older screen stopping after a newer one resumed does not wipe the newer
     * pointer.
     */
    public static BaseActivity currentActivity;
    /** currentActivity under the names other callers read; always set together with it. */
    public static BaseActivity g_CuurentAliveActivity;
    /**
     * Set and cleared together with currentActivity.
     */
    public static BaseActivity topActivity;
    /**
     * Requests owned by this screen, keyed by toString() or an explicit key; putting a second
     * request under an existing key replaces the first, which is then no longer cancelled in
     * onDestroy.
     */
    protected Map<String, Request> pendingRequests = new HashMap<>();

    /**
     * 麦克风连接动画
     */
    int micConnectCount = 0;
    /**
     * Created on the first mic event that has an image and added once to the content frame; later
     * events only swap its drawable and visibility.
     */
    ImageView micImageView;
    /**
     * Created in onCreate; every show and hide runnable is posted on it, so the receiver and
     * showLaunchView rely on onCreate having run.
     */
    Handler handler;

    @Override
    public void setTitle(CharSequence title) {
        // Layouts that contain a TextView with id title show the title there; any other layout
        // falls back to the window title.
        View view = findViewById(R.id.title);
        if (view != null && view instanceof TextView){
            ((TextView) view).setText(title);
        }else{
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Same lookup as the CharSequence overload, taking a string resource id.
        View view = findViewById(R.id.title);
        if (view != null && view instanceof TextView){
            ((TextView) view).setText(titleId);
        }else {
            super.setTitle(titleId);
        }
    }

    /**
     * Subclasses return true so that onResume may show the NewRightsManager lottery tip on that
     * screen.
     */
    public boolean isMicRequired() {
        return false;
    }

    /**
     * Whether this screen may show the lottery tip; the launcher screen overrides it.
     */
    public boolean canAlertLottery() {
        return false;
    }

    /**
     * AndroidAnnotations 3.3.2's HasViews (implemented by the generated Foo_ screens) declares
     * View findViewById(int); the platform method is generic since API 26.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    // The plain Activity calls under the names the plug-in framework's redirects gave them.
    public final void _setResult(int resultCode) {
        setResult(resultCode);
    }

    public final void _setResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    public final boolean _requestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    public final android.app.Application _getApplication() {
        return getApplication();
    }

    public final void _requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Keyed by request.toString(), the same key removeRequest uses; requests added with
     * addRequestWithKey must be removed with removeRequestByKey instead.
     */
    public final void addRequest(Request request) {
        pendingRequests.put(request.toString(), request);
    }

    public final void addRequestWithKey(String key, Request request) {
        pendingRequests.put(key, request);
    }

    public final void removeRequestByKey(String key) {
        pendingRequests.remove(key);
    }

    public final void removeRequest(JsonRequest request) {
        pendingRequests.remove(request.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //记录页面类型，用于log上报
        ReportParams.getInstance().putPageType(this.getClass());

        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 应用尚未初始化完成时，先回到主页面，再由主页面跳转到目标页面
        if (ActionStarter.Holder.getInstance().isStarted() &&
                !ComponentConfigManager.getInstance().isRunning &&
                !(this instanceof TVMainActivity)) {
            // finish() runs first so this screen does not stay in the back stack; the incoming
            // intent is reused and only retargeted, so its extras reach TVMainActivity along with
            // destActivity naming this class.
            Logger.getInstance().info("!isAppCreated --> " + this.getClass().getSimpleName());
            finish();
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClass(this, TVMainActivity.class);
            intent.putExtra("destActivity", this.getClass().getName());
            startActivity(intent);
            ConfigManager.getInstance().appCreated = false;
        }
        Logger.getInstance().info("Activity onCreate --> " + this.getClass().getSimpleName());
        lifecycleState = 1;
        handler = new Handler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent whose action_usb_mic extra equals that same string shows the launch image
        // at once instead of waiting for the receiver's delayed runnable.
        if ("action_usb_mic".equals(intent.getStringExtra(
                "action_usb_mic"))) {
            showLaunchView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.getInstance().info("Activity onStart --> " + this.getClass().getSimpleName());
        lifecycleState = 2;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.getInstance().info("Activity onStart --> " + this.getClass().getSimpleName());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with reportPageEnd, which runs at the start of onPause before the superclass call.
        EventReporter.getInstance().reportPageStart(this);

        // NewRightsManager is a singleton shared by all screens. Each resume points its context at
        // this screen and sets shouldShow from isMicRequired, so the tip appears only on mic
        // screens, once its data is ready and while no alert has been shown yet.
        NewRightsManager rightsManager = NewRightsManager.getInstance();
        boolean micRequired = isMicRequired();
        rightsManager.context = this;
        rightsManager.shouldShow = micRequired;
        if (micRequired && rightsManager.dataReady && rightsManager.shouldShow
                && !rightsManager.alertShown) {
            rightsManager.showLotteryTip(this);
        }
        // The lottery component gets this screen's canAlertLottery answer, which is false unless a
        // subclass overrides it.
        LotteryAlertComponent.getInstance().checkAndJump(canAlertLottery(), this);

        Logger.getInstance().info("Activity onResume --> " + this.getClass().getSimpleName());
        lifecycleState = 3;
        // All three static pointers are overwritten on every resume, so the most recently resumed
        // screen wins.
        currentActivity = this;
        g_CuurentAliveActivity = this;
        topActivity = this;

        // Registered here and unregistered in onPause, so only the foreground screen handles mic
        // events; the two calls must stay paired, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        IntentFilter intentToReceiveFilter = new IntentFilter("action_usb_mic");
        registerReceiver(micEventReceiver, intentToReceiveFilter);

        // 检查K歌时长是否用完，并弹窗提示充值会员
        VipTimeManager vipTimeManager = VipTimeManager.getInstance();
        // The sing result, playback and challenge screens neither show the prompt nor clear
        // vipPromptShown, so a pending prompt waits until some other screen resumes.
        if (!(currentActivity instanceof SingResultActivity)
                && !(currentActivity instanceof PlayBackActivity)
                && !(currentActivity instanceof OrdinaryChallengeActivity)) {
            // The dialog appears only when a prompt was requested, no singing time is left and the
            // user is not VIP; each of its two buttons gets a listener built from the same
            // VipTimeManager.
            if (vipTimeManager.vipPromptShown && !vipTimeManager.hasTimeLeft()
                    && !VipTimeManager.isVip()) {
                CommonConfirmDialogFragment2.CommonConfirmDialogFragmentBuilder builder =
                        new CommonConfirmDialogFragment2.CommonConfirmDialogFragmentBuilder();
                builder.args.putString("positiveTitle", "\u5f00\u901a\u4f1a\u5458");
                builder.args.putString("negativeTitle", "\u8ba2\u8d2d\u6b22\u5531\u5305");
                builder.positiveListener = new ToVipClickListener(vipTimeManager);
                builder.negativeListener = new TelephoneBuyClickListener(vipTimeManager);
                builder.args.putString("msg",
                        "\u60a8\u7684K\u6b4c\u65f6\u957f\u5df2\u7528\u5b8c\uff0c\u53ef\u518d\u6b21\u8d2d\u4e70\u9650\u65f6\u6b22\u5531\n\u5305\u6216\u5f00\u901a\u767d\u91d1\u4f1a\u5458\uff0c\u7545\u4eab\u6d77\u91cfK\u6b4c\u8d44\u6e90\u3002");
                // The builder only carries arguments and listeners, which are copied onto a new
                // fragment by hand; executePendingTransactions commits the show synchronously
                // instead of on a later frame.
                FragmentManager supportFragmentManager = currentActivity.getSupportFragmentManager();
                CommonConfirmDialogFragment2 fragment = new CommonConfirmDialogFragment2();
                fragment.setArguments(builder.args);
                fragment.positiveListener = builder.positiveListener;
                fragment.negativeListener = builder.negativeListener;
                fragment.dismissListener = builder.dismissListener;
                fragment.setMatchParent(true);
                fragment.show(supportFragmentManager, "checkTimeOver");
                supportFragmentManager.executePendingTransactions();
            }
            // Cleared whether or not the dialog appeared, so one request leads to at most one
            // check.
            vipTimeManager.vipPromptShown = false;
        }

    }

    @Override
    protected void onPause() {
        // 页面结束log上报
        EventReporter.getInstance().reportPageEnd(this);

        super.onPause();
        Logger.getInstance().info("Activity onPause --> " + this.getClass().getSimpleName());
        lifecycleState = 4;
        // Pairs with the registration in onResume.
        unregisterReceiver(micEventReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().info("Activity onStop --> " + this.getClass().getSimpleName());
        if (currentActivity == this) {
            currentActivity = null;
            g_CuurentAliveActivity = null;
            topActivity = null;
        }
        // The login listener is dropped on stop, so a result arriving afterwards no longer reaches
        // onAuthSuccess or onAuthFailure; requestAccessCheck creates a fresh one next time.
        if (accessCallback != null) {
            LoginManager.getInstance().removeListener(accessCallback);
            accessCallback = null;
        }
        lifecycleState = 5;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key event reaches normal dispatch, views and onKeyDown only when
        // ClickThrottle.isBlocked returns true for it; otherwise it is consumed here.
        if (ClickThrottle.isBlocked(event)){
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the report params that onCreate registered for this class.
        ReportParams.getInstance().removeParams(this.getClass());
        // Each registered request is cancelled before the map is cleared, so Volley delivers no
        // response to a destroyed screen.
        for (String key : pendingRequests.keySet()) {
            if (key != null) {
                Request netRequest = pendingRequests.get(key);
                netRequest.cancel();
            }
        }
        pendingRequests.clear();
        super.onDestroy();
        Logger.getInstance().info("Activity onDestroy --> " + this.getClass().getSimpleName());
        lifecycleState = 6;
    }

    /**
     * Clears LoginManager's temporary listener first. If showLoginIfNeeded returns false and
     * ClickThrottle.isAllowed(2000) permits, it registers this screen's listener, reusing one that
     * already exists, and starts the login flow. An error code of 0 then leads to onAuthSuccess
     * and any other code to onAuthFailure.
     */
    protected final void requestAccessCheck() {
        LoginManager.getInstance().removeTempListener();
        if (!LoginManager.getInstance().showLoginIfNeeded()) {
            if (ClickThrottle.isAllowed(2000)){
                if (accessCallback == null) {
                    accessCallback = new LoginManager.LoginListener() {
                        @Override
                        public void onGetCodeResult(int errorCode, String message) {

                        }

                        @Override
                        public void onCheckCodeResult(int errorCode,
                                                      AccessUserInfo userInfo, String message) {
                            if (errorCode == 0) {
                                onAuthSuccess();
                            } else {
                                onAuthFailure();
                            }
                        }
                    };
                }
                LoginManager.getInstance().addListener(accessCallback);
                LoginManager.getInstance().loginTmall(this);
            }
        }
    }

    /**
     * Lives from requestAccessCheck until onStop removes it.
     */
    private LoginManager.LoginListener accessCallback;

    /**
     * Hooks for subclasses, called from the login listener and from onActivityResult for request
     * code 888.
     */
    protected void onAuthSuccess() {
    }

    protected void onAuthFailure() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // Any result other than RESULT_OK, including RESULT_CANCELED, counts as failure.
            case 888:
                if (resultCode == Activity.RESULT_OK) {
                    onAuthSuccess();
                } else {
                    onAuthFailure();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the version check rejects the key code, the F1 handling is skipped and the key goes
        // straight to the default handling.
        if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            // After onFunctionKeyPressed runs, F1 still falls through to the default handling.
            case KeyEvent.KEYCODE_F1:
                onFunctionKeyPressed();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Subclasses may override this to replace the default F1 action.
     */
    public void onFunctionKeyPressed(){
        ActivityJump.playCurrent();
    }

    /**
     * Sizes the image to the screen width minus the fhd_21 margin on both sides, with fhd_792 as
     * its height, centred in the content frame. For example, a 1920-pixel-wide screen with a
     * 21-pixel margin gives a width of 1920 - 42 = 1878.
     */
    private void showLaunchView() {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // getDimension already returns pixels.
        int micheigth = (int) resources.getDimension(R.dimen.fhd_792);
        int micleftMargin = (int) resources.getDimension(R.dimen.fhd_21);
        int micWidth = displayMetrics.widthPixels - micleftMargin * 2;
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(micWidth, micheigth);
        layoutParams.gravity = Gravity.CENTER;
        FrameLayout frameLayout = (FrameLayout) this.findViewById(android.R.id.content);
        // The drawee is inflated and added only once; later calls reuse it, restarting the
        // animation and the hide timer.
        if (launchView == null) {
            launchView = (SimpleDraweeView) View.inflate(this, R.layout.drawee, null);
            frameLayout.addView(launchView, layoutParams);
        }
        launchView.setVisibility(View.VISIBLE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("asset:///mic_launcher_image.gif"))
                .setAutoPlayAnimations(true)
                .build(); //设置uri
        launchView.setController(controller);
        // Removing the pending hide first means repeated calls keep the image up until 2000 ms
        // after the latest call, instead of letting an earlier timer hide it too soon.
        handler.removeCallbacks(hideLaunchRunnable);
        handler.postDelayed(hideLaunchRunnable, 2000);

    }

    /**
     * 麦克风事件监听器
     */
    private BroadcastReceiver micEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the screen is finishing are ignored.
            if (isFinishing()) {
                return;
            }
            String eventType = intent.getStringExtra("EVENT_TYPE");
            String deviceType = intent.getStringExtra("DEVICE_TYPE");

            // If the broadcast lacks either extra, the screen's launch intent may supply them:
            // micName micA maps to device A and micB to device B, both as START_UP. Any other
            // value leaves them null, and the event is dropped below.
            if (eventType == null || deviceType == null) {
                Intent startIntent = getIntent();
                String stringExtra = startIntent.getStringExtra("micName");
                if ("micA".equals(stringExtra)) {
                    deviceType = "A";
                    eventType = "START_UP";
                } else if ("micB".equals(stringExtra)) {
                    deviceType = "B";
                    eventType = "START_UP";
                }
            }
            Log.d(BaseActivity.this.getClass().getSimpleName(),
                    "showMicActionToastImage: " + eventType + ":" + deviceType);
            if (eventType == null || deviceType == null) {
                return;
            }

            String voicePath = null;
            int imageResId = 0;

            // START_UP picks the device's plug-in image and connect sound. SHUNT_DOWN picks its
            // unplug image plus a shared disconnect sound, so an unknown device still plays that
            // sound but shows no image.
            switch (eventType) {
                case "START_UP":
                    if ("A".equals(deviceType)) {
                        imageResId = R.drawable.mic_white_plugin;
                        voicePath =
                                getFilesDir().getAbsolutePath() + "/mic/mic_white_connect.mp3";

                    } else if ("B".equals(deviceType)) {
                        imageResId = R.drawable.mic_black_plugin;
                        voicePath =
                                getFilesDir().getAbsolutePath() + "/mic/mic_black_connect.mp3";
                    }
                    // The count is clamped to 0..2 and changes even for an unknown device. For
                    // example, from 0 a connect gives 1 and schedules the launch image 2 s later;
                    // a second connect gives 2 with no launch; one disconnect returns it to 1, so
                    // the next connect reaches 2 and again shows no launch.
                    micConnectCount++;
                    if (micConnectCount > 2) {
                        micConnectCount = 2;
                    }
                    if (micConnectCount == 1) {
                        // Removing before posting keeps at most one launch pending.
                        handler.removeCallbacks(showLaunchRunnable);
                        handler.postDelayed(showLaunchRunnable, 2 * 1000);
                    }
                    break;
                case "SHUNT_DOWN":
                    if ("A".equals(deviceType)) {
                        imageResId = R.drawable.mic_white_plugout;
                    } else if ("B".equals(deviceType)) {
                        imageResId = R.drawable.mic_black_plugout;
                    }
                    voicePath =
                            getFilesDir().getAbsolutePath() + "/mic/mic_disconnect.mp3";
                    micConnectCount--;
                    if (micConnectCount < 0) {
                        micConnectCount = 0;
                    }
                    break;
                case "VOLUME_CHANGE":
                    int micValue = intent.getIntExtra("MIC_VALUE", 0);
                    break;
                case "MAGIC_SWITCH":
                    int muteResult = intent.getIntExtra("MIC_VALUE", 0);
                    break;

            }

            // A new player is created for each event and released when playback completes (an
            // error without an error listener completes it too) or its source fails to open.
            if (!TextUtils.isEmpty(voicePath)) {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(voicePath);
                    // prepareAsync returns at once, and playback starts later in the prepared
                    // callback.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
            // Events without an image stop here, after their sound, if any, has been started.
            if (imageResId == 0) {
                return;
            }
            // The image sits bottom-centre with a 60-pixel bottom margin and its own size.
            if (micImageView == null) {
                micImageView = new ImageView(BaseActivity.this, null);
                micImageView.setAdjustViewBounds(true);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                layoutParams.bottomMargin = 60;
                FrameLayout frameLayout = (FrameLayout) BaseActivity.this.findViewById(
                        android.R.id.content);
                frameLayout.addView(micImageView, layoutParams);
            }

            micImageView.setImageResource(imageResId);
            micImageView.setVisibility(View.VISIBLE);
            // Restarting the hide timer on each event keeps the image up until 1600 ms after the
            // latest event.
            handler.removeCallbacks(hideMicImageRunnable);
            handler.postDelayed(hideMicImageRunnable, 1600);
        }
    };

    Runnable hideMicImageRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed hide may run after the screen has begun finishing, in which case the
            // view is left alone.
            if (isFinishing()){
                return;
            }
            if (micImageView != null) {
                micImageView.setVisibility(View.GONE);
            }
        }
    };

    private SimpleDraweeView launchView;
    private Runnable hideLaunchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()){
                return;
            }
            if (launchView != null) {
                launchView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posted by the receiver on the first mic connection; it checks isFinishing because it runs
     * two seconds later.
     */
    Runnable showLaunchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()){
                return;
            }
            showLaunchView();
        }
    };

    /**
     * True in every stage except resumed, including before onCreate and after onPause.
     */
    public final boolean isNotResumed() {
        return lifecycleState != 3;
    }


    /**
     * While a subclass keeps this true, the back key skips the default back handling, which would
     * otherwise finish the screen.
     */
    boolean backPressBlocked = false;
    @Override
    public void onBackPressed() {
        if (!backPressBlocked){
            super.onBackPressed();
        }
    }
}
