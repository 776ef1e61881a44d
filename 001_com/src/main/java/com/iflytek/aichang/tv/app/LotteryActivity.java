/*
 * Runs a TV lottery wheel page. LotteryInfoListener downloads the page images, and setupViews
 * wires the buttons and loads the winner list only after every image is cached. A click on the
 * begin button sends a draw request and starts the press animation. The reply is applied on
 * uiHandler no sooner than timeOffset + 480 ms after the click: success cancels the spin animator,
 * failure ends it. The helper listener classes read and write the package-private fields here. A
 * win fragment and a keypad fragment collect a phone number, and back presses are routed by the
 * win fragment's state.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.WinningLogAdapter;
import com.iflytek.aichang.tv.adapter.WinningLogMarqueeAdapter;
import com.iflytek.aichang.tv.anim.RotateAnimator;
import com.iflytek.aichang.tv.app.events.LotteryTimeChangeEvent;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.app.fragment.LotteryWinFragment;
import com.iflytek.aichang.tv.app.fragment.LotteryWinFragment_;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ChannelActivityProcResult;
import com.iflytek.aichang.tv.http.entity.response.GetWinningLogResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ChannelActivityProcRequest;
import com.iflytek.aichang.tv.http.request.GetActivityAwardRequest;
import com.iflytek.aichang.tv.http.util.OAuthRetryPolicy;
import com.iflytek.aichang.tv.model.ActivityInfoEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.aichang.tv.model.PrizeEntity;
import com.iflytek.aichang.tv.widget.AnimateView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.common.UrlUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.lottery_activity)
@PageName(value = "page_2017_lottery")
public class LotteryActivity extends BaseActivity implements ILottery, LoginKeyboardVoiceFragment.OnSpeechUnderstandListener, LoginKeypadFragment.OnKeypadClickListener {
    /**
     * Index i pairs with index i of imageUrls. Each name is the SettingsManager key holding the
     * last downloaded URL and the file name under CachePaths.activityDir. Index 2 feeds
     * AnimateView, 3 the strategy dialog, and 4/5, 6/7 and 8/9 are the normal/focused images of
     * the method, mine and login buttons.
     */
    static String[] imageNames = new String[]{"bgImage", "prizeImage", "tipImage", "strategyInfoImage", "strategyBtnNormal", "strategyBtnActive", "showWinnerBtnNormal", "showWinnerBtnActive", "loginBtnNormal", "loginBtnActive"};
    /**
     * Counts failures across all image downloads together, not per image.
     */
    private int downloadFailCount;
    /**
     * The next winner-list position for auto-scroll. It grows by one on every step and is never
     * reset.
     */
    private int scrollIndex;

    @ViewById(R.id.main_sdv)
    SimpleDraweeView mainImage;

    @ViewById(R.id.prize_content)
    SimpleDraweeView prizeImage;

    @ViewById(R.id.lottery_main)
    RelativeLayout mainLayout;

    @ViewById(R.id.lottery_begin_btn)
    ImageButton beginButton;

    @ViewById(R.id.lottery_mine_btn)
    SimpleDraweeView mineButton;

    @ViewById(R.id.lottery_act_login)
    SimpleDraweeView loginButton;

    @ViewById(R.id.lottery_act_method_btn)
    SimpleDraweeView methodButton;

    @ViewById(R.id.remaining_tv)
    TextView remainingText;

    @ViewById(R.id.winning_list)
    ListView winningList;

    @ViewById(R.id.no_log_tv)
    TextView noLogText;

    /**
     * With no id given, AndroidAnnotations binds this by the field name.
     */
    @ViewById
    LoadingImage loadingView;

    /**
     * Created on first use by showBeginAnimation, stop or showWinFragment, so the focus and click
     * handlers check it for null.
     */
    private AnimateView animateView;
    ActivityInfoEntity activityInfo;
    /**
     * -1 means the server count has not arrived yet. setupViews keeps the loading view up while it
     * is -1.
     */
    int remainingTimes = -1;
    /**
     * A 1-based prize number kept by RemainingTimesListener when the prize list was empty.
     * setupViews subtracts 1 before using it; -1 means none.
     */
    int pendingPrizeIndex = -1;
    List<PrizeEntity> prizeList;
    /**
     * Set by refreshRemainingTimes. The winner-list response starts scrolling only if this is
     * already true, and setupViews skips its own refresh once it is.
     */
    boolean autoScroll;
    int winnerCount;

    /**
     * Back presses are blocked while any of these three is running.
     */
    RotateAnimator pressAnimator;
    RotateAnimator spinAnimator;
    RotateAnimator landAnimator;

    /**
     * A 0-based slice index, set from the server's 1-based num minus 1. The landing angle and
     * PrizeAnimatorListener both read it.
     */
    int currentPrizeIndex = 3;
    ChannelActivityProcResult procResult;
    /**
     * Regenerated whenever refreshRemainingTimes finds chances left. Each draw request carries the
     * value made after the latest refresh.
     */
    String requestUuid;
    /**
     * Created with the activity, so its callbacks run on the thread that built the activity.
     * onDestroy clears every pending callback at once.
     */
    Handler uiHandler = new Handler();
    String activityId;
    boolean fillPhone;
    String fillPhoneUuid;
    LotteryWinFragment winFragment;

    /**
     * Pixel sizes from dimension resources. They size the strategy image URL, the strategy dialog
     * and its image.
     */
    int screenWidth = DeviceUtils.getDimensionPx(R.dimen.fhd_1920);
    int screenHeight = DeviceUtils.getDimensionPx(R.dimen.fhd_1080);

    boolean isMobilePhone = false;

    long timeOffset;// 点击抽奖到开始减速时间偏移

    @Override
    final public void pause() {
        // Shows the loading view; showLaunchView below hides it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    final public void showLaunchView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with unregister in onDestroy. onEventMainThread is only delivered while the
        // activity is registered.
        EventBus.getDefault().register(this);
    }

    Runnable scrollRunnable;

    /**
     * Built lazily, so only one instance exists. After each scroll step it reposts itself every
     * 500 ms until uiHandler's callbacks are removed.
     */
    final Runnable getScrollRunnable() {
        if (scrollRunnable == null) {
            scrollRunnable = new Runnable() {
                public void run() {
                    // The scroll step goes through runOnUiThread, and the repost happens on
                    // uiHandler, which is cleared in onDestroy.
                    LotteryActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            LotteryActivity.this.winningList.smoothScrollToPositionFromTop(LotteryActivity.this.scrollIndex, 0, 500);
                            LotteryActivity.this.scrollIndex += 1;
                        }
                    });
                    LotteryActivity.this.uiHandler.postDelayed(this, 500);
                }
            };
        }
        return scrollRunnable;
    }

    /**
     * Returns true for any non-zero count, including the unknown -1, and false only at exactly 0.
     */
    final boolean refreshRemainingTimes() {
        boolean result = false;
        autoScroll = true;
        // The null check lets scrolling start only once. If the winner list has not loaded yet,
        // winnerCount is 0 here and the list response starts the scroll instead, because
        // autoScroll is now true.
        if (scrollRunnable == null && this.winnerCount > 3) {
            this.uiHandler.post(getScrollRunnable());
        }
        if (this.remainingTimes == 0) {
            this.remainingText.setText(R.string.lottery_to_get_more);
            // Color.parseColor throws on a malformed string, so awardColor must be a valid color
            // string.
            this.remainingText.setTextColor(Color.parseColor(this.activityInfo.awardColor));
        } else {
            // lottery_remaining takes one integer; with 2 chances left that count is put into the
            // text.
            String remaining = String.format(DeviceUtils.getStringRes(R.string.lottery_remaining), new Object[]{Integer.valueOf(this.remainingTimes)});
            this.remainingText.setText(remaining);
            this.remainingText.setTextColor(Color.parseColor(this.activityInfo.awardColor));
            this.requestUuid = UUID.randomUUID().toString();
            result = true;
        }
        return result;
    }

    /**
     * Asks for focus first and reads hasFocus 100 ms later. The new AnimateView then starts
     * visible only if the button actually holds focus.
     */
    final void showBeginAnimation() {
        this.beginButton.requestFocus();
        this.beginButton.postDelayed(new Runnable() {
            public void run() {
                int visibility = LotteryActivity.this.beginButton.hasFocus() ? View.VISIBLE : View.INVISIBLE;
                if (LotteryActivity.this.animateView == null) {
                    LotteryActivity.this.animateView = new AnimateView(LotteryActivity.this, LotteryActivity.this.mainLayout, LotteryActivity.this.beginButton, CachePaths.activityDir, LotteryActivity.imageNames[2], ".png", DeviceUtils.getDimensionPx(R.dimen.fhd_100), visibility);
                } else {
                    LotteryActivity.this.animateView.showAnimated();
                }
            }
        }, 100);
    }

    /**
     * Only the text changes; remainingTimes is left as it was, so the button and dialogs still use
     * the older count.
     */
    public void onEventMainThread(LotteryTimeChangeEvent event) {
        remainingText.setText(String.format(DeviceUtils.getStringRes(R.string.lottery_remaining), Integer.valueOf(event.remainingTime)));
    }

    @Override
    protected void onDestroy() {
        // Ends the tip animation and drops every uiHandler callback, including the scroll loop and
        // delayed draw results, so none of them touch views after destroy.
        if (this.animateView != null && this.animateView.translateAnimator != null) {
            this.animateView.translateAnimator.end();
        }
        // A null token removes all callbacks and messages on this handler.
        this.uiHandler.removeCallbacksAndMessages(null);
        mainLayout.setBackgroundResource(0);
        beginButton.setBackgroundResource(0);
        mineButton.setBackgroundResource(0);
        loginButton.setBackgroundResource(0);
        methodButton.setBackgroundResource(0);
        EventBus.getDefault().unregister(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * The begin button is not included; callers enable or disable it separately.
     */
    void setButtonsFocusable(boolean focusable) {
        this.mineButton.setFocusable(focusable);
        this.methodButton.setFocusable(focusable);
        this.loginButton.setFocusable(focusable);
    }

    /**
     * onKeyDown, onBackPressed, resume and the keypad handlers dereference this, so it must be set
     * before any key event reaches them.
     */
    LoginKeypadFragment keypadFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // While the keypad is hidden and the win fragment is added in state 1, ENTER or D-pad
        // center reopens the keypad and the event is consumed.
        if (!keypadFragment.keypadShown && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && this.winFragment != null && this.winFragment.isAdded() && this.winFragment.state == 1) {
            this.keypadFragment.show();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    final public void resume() {
        this.keypadFragment.show();
    }

    /**
     * Restores the page after the win flow. With chances left the begin button is re-enabled and
     * its tip animation shown; otherwise focus moves to the method button.
     */
    @Override
    final public void stop() {
        setButtonsFocusable(true);
        if (this.remainingTimes > 0) {
            this.beginButton.setEnabled(true);
            this.beginButton.setFocusable(true);
            this.beginButton.requestFocus();
            // 重置到中奖前的按钮动画
            if (this.animateView == null) {
                this.animateView = new AnimateView(this, this.mainLayout, this.beginButton, CachePaths.activityDir, imageNames[2], ".png", DeviceUtils.getDimensionPx(R.dimen.fhd_100), View.VISIBLE);
            } else {
                this.animateView.showAnimated();
            }
        } else {
            this.beginButton.setEnabled(false);
            this.beginButton.setFocusable(false);
            this.methodButton.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // Outside the win flow, or while the keypad is open, back leaves the page unless a wheel
        // animation is still running.
        if (this.winFragment == null || !this.winFragment.isAdded() || this.keypadFragment.keypadShown) {
            if (this.pressAnimator.animator.isRunning() || this.spinAnimator.animator.isRunning() || this.landAnimator.animator.isRunning()) {
                ToastUtils.logAndShow("正在抽奖中，请稍后");
            } else {
                super.onBackPressed();
            }
            return;
        }
        // In state 1 back shows the give-up view. States 2 and 4 return to input and reopen the
        // keypad. State 3 removes the fragment and restores the buttons through stop(). Any other
        // state ignores back.
        switch (this.winFragment.state) {
            case 1:
                this.winFragment.showGiveUpState();
                return;
            case 2:
            case 4:
                this.winFragment.showInputState();
                this.keypadFragment.show();
                return;
            case 3:
                getSupportFragmentManager().beginTransaction().remove(this.winFragment).commitAllowingStateLoss();
                stop();
                return;
            default:
                return;
        }
    }

    @Override
    public final void reset() {
        // Goes through the begin button's click listener, so the remaining-count check and the
        // whole draw flow apply again.
        this.beginButton.performClick();
    }

    /**
     * Builds the fragment from the current fields, so fillPhoneUuid, activityId, fillPhone and
     * remainingTimes must already hold this draw's values.
     */
    void showWinFragment(PrizeEntity prize) {
        if (this.animateView == null) {
            // Created invisible so that stop() can later call showAnimated on it.
            this.animateView = new AnimateView(this, this.mainLayout, this.beginButton, CachePaths.activityDir, imageNames[2], ".png", DeviceUtils.getDimensionPx(R.dimen.fhd_100), View.INVISIBLE);
        }
        this.beginButton.setEnabled(false);
        this.beginButton.setFocusable(false);
        this.winFragment = LotteryWinFragment_.builder().fillPhoneUuid(this.fillPhoneUuid).activityId(this.activityId).sendPrizeInfo(this.activityInfo.sendPrizeInfo).prizeName(prize.name).fillPhone(fillPhone).remainingTimes(this.remainingTimes).build();
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.dialog_container, this.winFragment).commitAllowingStateLoss();
        // The keypad opens right away only when a phone number is required.
        if (fillPhone) {
            this.keypadFragment.show();
        }
    }

    @Override
    final public void onSpeechResult(String result) {
        // If nothing is left after removeNonDigits, the toast depends on whether the raw result
        // was empty (silence) or held no digits.
        String speechResult = StringUtils2.removeNonDigits(result);
        if (StringUtils2.isEmpty(speechResult)) {
            if (StringUtils2.isEmpty(result)) {
                ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
            } else {
                ToastUtils.logAndShowResource(R.string.speech_non_number_error);
            }
            return;
        }
        this.winFragment.setPhone(speechResult);
        this.keypadFragment.focusOkButton();

    }

    /**
     * URLs still downloading. Each successful DownLoadCallBack removes its URL, and the last
     * removal runs setupViews.
     */
    ArrayList<String> pendingDownloads;
    /**
     * LotteryInfoListener appends to this list and reads it by index, so it must be a non-null
     * list before the info response arrives.
     */
    ArrayList<String> imageUrls;

    @Override
    final public void onKeypadClick(LoginKeypadFragment.KeypadType type, String letter) {
        switch (type) {
            case Del:
                // Delete on an empty number does nothing.
                int length = this.winFragment.getPhone().length();
                if (length > 0) {
                    this.winFragment.setPhone(this.winFragment.getPhone().subSequence(0, length - 1).toString());
                    return;
                }
                return;
            case Ok:
                if (StringUtils2.isBlank(this.winFragment.getPhone().toString())) {
                    ToastUtils.logAndShow("请输入手机号");
                    return;
                } else if (StringUtils2.isEmpty(this.winFragment.getPhone().toString()) || !Pattern.compile("^1[0-9]{10}").matcher(this.winFragment.getPhone().toString()).matches()) {
                    ToastUtils.logAndShow("请输入正确的手机号码");
                    return;
                } else {
                    this.keypadFragment.hide();
                    this.winFragment.showEnsureState();
                    return;
                }
            case SpeechInput:
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                    return;
                } else if (MicrophoneProxy.getInstance().hasMicrophone()) {
                    // The tag check keeps a second voice fragment from opening. The fragment gets
                    // a snapshot of the keypad view as its bitmap.
                    if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                        LoginKeyboardVoiceFragment voiceFragment = LoginKeyboardVoiceFragment.newInstance();
                        voiceFragment.bitmap = Base64ImageUtils.captureView(this.keypadFragment.getView());
                        voiceFragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                        return;
                    }
                    return;
                } else {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                    return;
                }
            case Clear:
                this.winFragment.setPhone("");
                return;
            default:
                // Every other key type appends its letter to the number.
                this.winFragment.appendPhone(letter);
                return;
        }
    }

    final void setupViews() {
        mainLayout.setVisibility(View.VISIBLE);

        // These file URIs point at the copies the image downloads wrote under
        // CachePaths.activityDir.
        mainImage.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[0] + ".png"));
        prizeImage.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[1] + ".png"));
        // 开始按钮动画
        beginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (LotteryActivity.this.animateView != null) {
                    if (hasFocus) {
                        LotteryActivity.this.animateView.showAnimated();
                    } else {
                        LotteryActivity.this.animateView.hideAnimated();
                    }
                }
            }
        });
        // 开始抽奖按钮
        beginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LotteryActivity.this.remainingTimes <= 0) {
                    ToastUtils.logAndShow("您已经没有抽奖次数了，赶快去获取吧");
                    return;
                }
                if (LotteryActivity.this.animateView != null) {
                    LotteryActivity.this.animateView.hideAnimated();
                }
                LotteryActivity.this.beginButton.setEnabled(false);
                LotteryActivity.this.beginButton.setFocusable(false);

                // The button is disabled before the request goes out, so a second click cannot
                // send a second draw while one is pending.
                LotteryActivity.this.pressAnimator.animator.start();
                setButtonsFocusable(false);

                ReportAgent.onEvent(EventReporter.getInstance().application, "Lottery_Done_Clicked");
                final long beginTime = System.currentTimeMillis();
                ChannelActivityProcRequest request = new ChannelActivityProcRequest(LotteryActivity.this.activityInfo.uuid, LotteryActivity.this.requestUuid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    public void onResponseFailed(Object extra, boolean needLogin) {
                        // The wait is timeoutOffset + 480 minus the time spent so far. With
                        // timeOffset 1000 and a 300 ms reply, 1000 + 480 - 300 = 1180 ms. A reply
                        // slower than the offset gives a negative delay, and the runnable runs as
                        // soon as possible.
                        long duration = (long) (LotteryActivity.this.timeOffset + 480.0F - (System.currentTimeMillis() - beginTime));
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the winner-list scroll and ends the spin on failure.
                                uiHandler.removeCallbacks(scrollRunnable);
                                ToastUtils.logAndShowResource(R.string.net_error);
                                spinAnimator.animator.end();
                            }
                        }, duration);
                    }

                    public void onResponseSuccess(Object response) {
                        ResponseEntity responseEntity = (ResponseEntity) response;
                        LotteryActivity.this.procResult = (ChannelActivityProcResult) responseEntity.Result;
                        long duration = (long) (LotteryActivity.this.timeOffset + 480.0F - (System.currentTimeMillis() - beginTime));
                        LotteryActivity.this.uiHandler.postDelayed(new Runnable() {
                            public void run() {
                                // Only this path calls cancel(). Android delivers
                                // onAnimationCancel before onAnimationEnd, while the error paths'
                                // end() delivers only onAnimationEnd.
                                if (LotteryActivity.this.procResult.lotteryMap != null) {
                                    LotteryMapEntity entity = LotteryActivity.this.procResult.lotteryMap;
                                    // The server counts prizes from 1, for example num 4 becomes
                                    // index 3.
                                    LotteryActivity.this.currentPrizeIndex = LotteryActivity.this.procResult.num - 1;
                                    LotteryActivity.this.fillPhone = entity.fillPhone;
                                    LotteryActivity.this.remainingTimes = entity.lotteryTimes;
                                    LotteryActivity.this.activityId = entity.activityId;
                                    LotteryActivity.this.fillPhoneUuid = entity.fillPhoneUuid;
                                    LotteryActivity.this.spinAnimator.animator.cancel();
                                } else {
                                    ToastUtils.logAndShowResource(R.string.net_error);
                                    LotteryActivity.this.spinAnimator.animator.end();
                                }
                            }
                        }, duration);
                    }

                    public void onResponseError(VolleyError error) {
                        long duration = (long) (LotteryActivity.this.timeOffset + 480.0F - (System.currentTimeMillis() - beginTime));
                        LotteryActivity.this.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uiHandler.removeCallbacks(scrollRunnable);
                                ToastUtils.logAndShowResource(R.string.net_error);
                                spinAnimator.animator.end();
                            }
                        }, duration);
                    }
                }, false));
                // The first argument is 1000 * 60 * 10 = 600000 ms.
                request.setRetryPolicy(new OAuthRetryPolicy(1000 * 60 * 10, 0, 1.0F));
                request.postRequest();
                LotteryActivity.this.addRequest(request);
            }
        });


        // Prefetches the focused images of the method and mine buttons, so the first focus swap
        // does not wait on decoding.
        ImagePipeline p = Fresco.getImagePipeline();
        ImageRequest activeRequest1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + CachePaths.activityDir + imageNames[5] + ".png")).build();
        ImageRequest strategyRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + CachePaths.activityDir + imageNames[7] + ".png")).build();
        p.prefetchToBitmapCache(activeRequest1, LotteryActivity.this);
        p.prefetchToBitmapCache(strategyRequest, LotteryActivity.this);
        // 活动攻略按钮
        methodButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[4] + ".png"));
        // Focus swaps between the normal and focused images of the same button pair.
        methodButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LotteryActivity.this.methodButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[5] + ".png"));
                } else {
                    LotteryActivity.this.methodButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[4] + ".png"));
                }
            }
        });
        // 我的奖品按钮
        mineButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[6] + ".png"));
        mineButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LotteryActivity.this.mineButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[7] + ".png"));
                } else {
                    LotteryActivity.this.mineButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[6] + ".png"));
                }
            }
        });

        // vip宝常驻入口
        loginButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[8] + ".png"));
        loginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[9] + ".png"));
                } else {
                    loginButton.setImageURI(Uri.parse("file://" + CachePaths.activityDir + imageNames[8] + ".png"));
                }
            }
        });


        // A value other than -1 means RemainingTimesListener already ran. If it has not, that
        // listener hides the loading view itself once pendingDownloads is empty. Color.TRANSPARENT
        // is 0, so this clears the background resource.
        if (this.remainingTimes != -1) {
            this.loadingView.setVisibility(View.GONE);
            this.loadingView.setBackgroundResource(Color.TRANSPARENT);
        }
        // Replays a phone-entry prize stored before the prize list existed. For example a pending
        // value of 2 shows prizeList.get(1).
        if (this.pendingPrizeIndex != -1) {
            showWinFragment(this.prizeList.get(this.pendingPrizeIndex - 1));
            refreshRemainingTimes();
        }
        // After the branch above autoScroll is true, so the count is refreshed only once. The
        // begin animation shows only when chances remain.
        if (!this.autoScroll && refreshRemainingTimes()) {
            showBeginAnimation();
        }

        GetActivityAwardRequest activityAwardRequest = new GetActivityAwardRequest(1, 12, this.activityInfo.uuid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            public void onResponseFailed(Object extra, boolean needLogin) {
                LotteryActivity.this.winningList.setVisibility(View.GONE);
                LotteryActivity.this.noLogText.setVisibility(View.VISIBLE);
                LotteryActivity.this.noLogText.setTextColor(Color.parseColor(LotteryActivity.this.activityInfo.awardColor));
            }

            public void onResponseSuccess(Object response) {
                ResponseEntity responseEntity = (ResponseEntity) response;
                // A null result, a null list or an empty list all show the no-log text instead of
                // the list.
                if (responseEntity.Result == null || ((GetWinningLogResult) responseEntity.Result).list == null || ((GetWinningLogResult) responseEntity.Result).list.size() <= 0) {
                    LotteryActivity.this.winningList.setVisibility(View.GONE);
                    LotteryActivity.this.noLogText.setVisibility(View.VISIBLE);
                    LotteryActivity.this.noLogText.setTextColor(Color.parseColor(LotteryActivity.this.activityInfo.awardColor));
                    return;
                }

                List data = ((GetWinningLogResult) responseEntity.Result).list;
                WinningLogMarqueeAdapter adapter = new WinningLogMarqueeAdapter(LotteryActivity.this, data, LotteryActivity.this.activityInfo.awardColor);
                LotteryActivity.this.winningList.setAdapter(adapter);
                // The list cannot take focus, so D-pad focus stays on the buttons while it
                // scrolls.
                LotteryActivity.this.winningList.setFocusable(false);
                LotteryActivity.this.winnerCount = data.size();
                // Scrolling starts here only if refreshRemainingTimes already ran; otherwise that
                // method starts it once winnerCount exceeds 3.
                if (LotteryActivity.this.autoScroll && LotteryActivity.this.winnerCount > 3) {
                    LotteryActivity.this.uiHandler.post(getScrollRunnable());
                }
            }

            public void onResponseError(VolleyError error) {
            }
        }, false));
        activityAwardRequest.postRequest();
        LotteryActivity.this.addRequest(activityAwardRequest);
    }

    /**
     * One callback per image download. On success it saves the URL under the image name, and
     * LotteryInfoListener skips that image next time if the URL is unchanged.
     */
    class DownLoadCallBack<T> extends com.lidroid.xutils.http.callback.RequestCallBack<java.io.File> {
        private String imageName;
        private String imageUrl;

        public DownLoadCallBack(String imageName, String imageUrl) {
            this.imageName = imageName;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<java.io.File> response) {
            SettingsManager.getInstance().putString2(this.imageName, this.imageUrl);
            LotteryActivity.this.pendingDownloads.remove(this.imageUrl);
            // For example, with three changed images the third success empties the list and builds
            // the views.
            if (LotteryActivity.this.pendingDownloads.size() == 0) {
                LotteryActivity.this.setupViews();
            }
        }

        @Override
        public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
            LotteryActivity.this.downloadFailCount++;
            // 如果下载失败，则重新下载，若超过下载不过5次，则提示网络错误，并退出当前页面
            if (LotteryActivity.this.downloadFailCount > 4) {
                LotteryActivity.this.loadingView.setVisibility(View.GONE);
                ToastUtils.logAndShow("网络错误！");
                LotteryActivity.this.finish();
            } else {
                // Retries the same URL into the same file with a fresh callback. The shared
                // failure count carries over.
                ClientHolder.getClient().download(UrlUtils.encodeUrl(this.imageUrl), CachePaths.activityDir + this.imageName + ".png", new DownLoadCallBack(this.imageName, this.imageUrl));
            }
        }
    }

    Dialog prizeDialog;

    /**
     * The number of wheel slices. The landing step is 360 / 6 = 60 degrees per index.
     */
    int prizeCount = 6;

    Dialog noPrizeDialog;
    /**
     * Built once by MineClickListener and reused on later opens along with mineList and
     * mineAdapter.
     */
    Dialog mineDialog;
    ListView mineList;
    WinningLogAdapter mineAdapter;

}
