/*
 * Shows a dialog for one ringback tone: it renders the cover, name, singer, price and validity,
 * plays a preview of the audio, and drives ordering, buying the base package, and setting or
 * cancelling the tone. The detail comes either from the arguments or from a detail request keyed
 * by song id, and handleState then picks a layout from the detail's state number and whether a
 * local user can be restored. A click on the pay button is routed by the same state to a pay
 * request, a manage request, or an order request followed by a pay-policy query that opens a
 * phone-pay screen. After that payment, a RingPayEvent arriving through EventBus starts a short
 * chain of order-status polls that re-renders the dialog on success. The shared RingDetail is
 * changed in place as requests succeed, and onDetach stops playback, cancels each stored request
 * and abandons audio focus when this dialog paused background music.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.PhonePayActivity2_;
import com.iflytek.aichang.tv.app.PhonePayConfirmActivity_;
import com.iflytek.aichang.tv.app.events.RingPayEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.http.entity.response.RingOrder;
import com.iflytek.aichang.tv.http.entity.response.RingResult;
import com.iflytek.aichang.tv.http.request.RingDetailRequest;
import com.iflytek.aichang.tv.http.request.RingManageRequest;
import com.iflytek.aichang.tv.http.request.RingOrderRequest;
import com.iflytek.aichang.tv.http.request.RingPayRequest;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.MusicProgressView;
import com.iflytek.utils.common.ToastUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Dialog fragment that is also the click listener for the progress view and the change, back and
 * pay buttons; onClick dispatches on the view id.
 */
public class RingDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView nameView;
    private TextView remindView;
    private TextView singerView;
    private SimpleDraweeView backgroundView;
    MusicProgressView progressView;
    private TextView sizeView;
    private TextView priceView;
    TextView dateView;
    private LinearLayout countLayout;
    private RelativeLayout inputLayout;
    private TextView phoneView;
    private TextView notChinaMobileView;
    private Button changeButton;
    private RelativeLayout basicLayout;
    private TextView basicPhoneView;
    private LinearLayout successLayout;
    private TextView successTimeView;
    private Button backButton;
    Button payButton;
    private LinearLayout notLoginLayout;
    LoadingImage loadingImage;

    /**
     * Detail read by every layout method without a null check, so those methods may run only after
     * it is set from the arguments or the detail response; the pay, manage and poll callbacks
     * update its userVoiceStatus in place.
     */
    RingDetail ringDetail;
    private String songId;

    /**
     * Preview player created in onCreateView and stopped and released in onDetach.
     */
    VideoPlayer mediaPlayer;
    /**
     * Fires progressTask once a second, starting with the first preview start; cancelled in
     * onDetach.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Whether background music was playing, and so paused here, when the view was created;
     * onDetach reads it.
     */
    private boolean musicPlaying;
    /**
     * Set when the user is sent to log in again; onDetach then skips abandoning audio focus.
     */
    private boolean accountChanged;

    /**
     * The latest request of each kind is kept so a newer one of the same kind can cancel it and
     * onDetach can cancel them all.
     */
    private JsonRequest detailRequest;
    private JsonRequest payRequest;
    private JsonRequest manageRequest;
    private JsonRequest orderRequest;
    private JsonRequest orderQueryRequest;

    /**
     * True while the base-package view opened from state 2 is shown; back leaves it, and pay buys
     * the package instead of acting on the tone state.
     */
    private boolean basicMode;
    /**
     * Set when playback completes, so the next tap on the progress view reloads the source from
     * the start; while set, the timer leaves the progress bar alone.
     */
    boolean needsPlay;
    private int pendingState = -1;
    // number of order status polls since the last pay event
    int queryCount;

    /**
     * Factory for callers that already hold the detail; it is stored under "data", which
     * onViewCreated checks before "songID".
     */
    public static RingDetailDialogFragment newInstance(RingDetail ringDetail) {
        RingDetailDialogFragment fragment = new RingDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", ringDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Factory for callers that know only the song id; the detail is then fetched once the view
     * exists.
     */
    public static RingDetailDialogFragment newInstance(String songId) {
        RingDetailDialogFragment fragment = new RingDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("songID", songId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered here and unregistered in onDetach, so RingPayEvent reaches onEventMainThread
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here rather than in onCreate because every outcome below touches
        // views, which exist only after onCreateView. A serialized detail wins, and the song id is
        // read only when "data" is absent.
        Bundle args = getArguments();
        if (null != args) {
            Serializable serializable = args.getSerializable("data");
            if (null != serializable) {
                ringDetail = (RingDetail) serializable;
            } else {
                songId = args.getString("songID");
            }
        }

        if (null == ringDetail) {
            // With neither argument present there is nothing to show, so a data-error toast is
            // shown and the dialog closes.
            if (TextUtils.isEmpty(songId)) {
                ToastUtils.logAndShow("数据错误，请稍后再试");
                dismissAllowingStateLoss();
            } else {
                // The loading image stays up until one of the three callbacks runs; the request
                // carries the current user's phone number along with the song id.
                loadingImage.setVisibility(View.VISIBLE);
                detailRequest = new RingDetailRequest(songId, LoginManager.getInstance().getCurrentUser().phoneno,
                        new DefaultResponseDelivery1<RingResult>(new DefaultResponseDelivery1.ResponseListener() {

                            @Override
                            public void onResponseFailed(Object entity, boolean isCancel) {
                                loadingImage.setVisibility(View.GONE);
                                dismissOnFailure(isCancel);
                            }

                            @Override
                            public void onResponseSuccess(Object entity) {
                                ResponseEntity<RingResult> responseEntity = (ResponseEntity<RingResult>) entity;
                                loadingImage.setVisibility(View.GONE);
                                // Success needs the whole chain entity, Result and data; the
                                // fetched detail then fills the null field and is rendered by its
                                // state, and any missing link closes with the generic failure
                                // toast.
                                if (null != responseEntity && null != responseEntity.Result && null != responseEntity.Result.data) {
                                    ringDetail = responseEntity.Result.data;
                                    handleState(ringDetail.getState());
                                } else {
                                    dismissOnFailure(false);
                                }
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                // A network error shows the network toast and closes, with no
                                // cancel check, unlike the failure path.
                                loadingImage.setVisibility(View.GONE);
                                ToastUtils.logAndShowResource(R.string.net_error);
                                dismissAllowingStateLoss();
                            }
                        }));
                detailRequest.postRequest();
            }
        } else {
            // Even with the detail supplied, a locally stored user must be restorable; otherwise
            // the login layout replaces the state layout.
            if (LoginManager.getInstance().restoreLocalUser(null)) {
                handleState(ringDetail.getState());
            } else {
                showLoginPrompt();
            }
        }
    }

    /**
     * Shared by the detail request and handleState: a cancelled request closes silently, any other
     * failure shows the response-failed toast first.
     */
    private void dismissOnFailure(boolean isCancel) {
        if (!isCancel) {
            ToastUtils.logAndShowResource(R.string.response_failed);
        }
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ring_detail, container, false);

        // A transparent window background means only the inflated layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Background music is paused so the preview plays alone, and the flag tells onDetach
        // whether to abandon audio focus later.
        musicPlaying = MusicPlayer.getInstance().isServicePlaying();
        if (musicPlaying) {
            MusicPlayer.getInstance().pause();
        }

        nameView = (TextView) view.findViewById(R.id.tv_name);
        remindView = (TextView) view.findViewById(R.id.tv_remind);
        singerView = (TextView) view.findViewById(R.id.tv_singer_name);
        backgroundView = (SimpleDraweeView) view.findViewById(R.id.sdv_background);
        progressView = (MusicProgressView) view.findViewById(R.id.mpv_progress);
        sizeView = (TextView) view.findViewById(R.id.tv_size);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        countLayout = (LinearLayout) view.findViewById(R.id.ll_count);
        progressView.setOnClickListener(this);

        inputLayout = (RelativeLayout) view.findViewById(R.id.rl_input);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        notChinaMobileView = (TextView) view.findViewById(R.id.tv_not_china_mobile);
        changeButton = (Button) view.findViewById(R.id.bt_change);
        changeButton.setOnClickListener(this);

        basicLayout = (RelativeLayout) view.findViewById(R.id.rl_basic);
        basicPhoneView = (TextView) view.findViewById(R.id.tv_phone_basic);

        successLayout = (LinearLayout) view.findViewById(R.id.ll_success);
        successTimeView = (TextView) view.findViewById(R.id.tv_time_success);

        backButton = (Button) view.findViewById(R.id.bt_back);
        payButton = (Button) view.findViewById(R.id.bt_pay);
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        loadingImage = (LoadingImage) view.findViewById(R.id.li_loading);

        notLoginLayout = (LinearLayout) view.findViewById(R.id.ll_not_login);

        // Focus is requested in a posted runnable so it runs after the view is attached and laid
        // out, making the pay button the first focused control.
        payButton.post(new Runnable() {
            @Override
            public void run() {
                payButton.requestFocus();
            }
        });

        mediaPlayer = new VideoPlayer();
        // Playback actually begins when preparation finishes, by resuming in this callback.
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mediaPlayer.resume();
            }
        });
        // On completion the bar returns to zero with the paused look, and needsPlay makes the next
        // tap reset and reload the source.
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                needsPlay = true;
                progressView.setProgress(0);
                progressView.setPlaying(false);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Shows a toast suggesting a retry or another app; returning false reports the
                // error as not handled by this listener.
                ToastUtils.logAndShow("播放出错，请重试，或到咪咕音乐APP进行试听");
                return false;
            }
        });
        progressTimer = new Timer();
        // The timer thread only posts to progressView, so the player and the bar are read and
        // written on the UI thread.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!needsPlay) {
                            // Progress is an integer percentage: at 15000 ms of a 30000 ms track
                            // it sets 50. A duration of zero, as before the length is known, skips
                            // the update and so avoids dividing by zero.
                            int duration = mediaPlayer.getDuration();
                            if (0 != duration) {
                                progressView.setProgress(mediaPlayer.getCurrentPosition() * 100 / duration);
                            }
                        }
                    }
                });
            }
        };

        return view;
    }

    /**
     * Chooses the layout from the detail's state number. Zero or below closes with the failure
     * toast; a positive state also needs a restorable local user, else the login layout is shown.
     * It is called again after a successful pay, a successful poll, or leaving base-package mode,
     * so it always re-renders from the current detail.
     */
    private void handleState(int state) {
        if (state <= 0) {
            dismissOnFailure(false);
        } else {
            if (!LoginManager.getInstance().restoreLocalUser(null)) {
                showLoginPrompt();
                return;
            }
            // States 1 to 5 map to layouts; any larger value matches no case and leaves the
            // current layout as it is.
            switch (state) {
                case 1:
                    showOrderedState(false);
                    break;
                case 2:
                case 3:
                    showOrderedState(true);
                    break;
                case 4:
                    showSetRingState(true);
                    break;
                case 5:
                    showSetRingState(false);
                    break;
            }
        }
    }

    /**
     * Layout for states 4 and 5: it hides the phone input and base-package areas and shows the
     * success area with the validity date. The flag only picks the pay button label: true, for
     * state 4, labels it for the cancel action that onClick sends as manageRing type 0; false, for
     * state 5, for the set action, type 1.
     */
    private void showSetRingState(boolean notSetBasic) {
        changeButton.setFocusable(false);
        inputLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        basicLayout.setVisibility(View.GONE);
        successTimeView.setText("有效期：" + ringDetail.date);
        dateView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(ringDetail.imgUrl)) {
            FrescoHelper.load(backgroundView, ringDetail.imgUrl);
        } else {
            FrescoHelper.loadResource(backgroundView, R.drawable.pic_cover);
        }
        nameView.setText(ringDetail.name);
        singerView.setText(ringDetail.singerName);
        // The price is divided by 100 as a double, so 250 shows "¥ 2.5元" and 300 shows "¥ 3.0元".
        priceView.setText("¥ " + String.valueOf(ringDetail.price * 1.0 / 100) + "元");

        if (notSetBasic) {
            payButton.setText("取消设置");
        } else {
            payButton.setText("设置彩铃");
        }
    }

    /**
     * Layout for states 1 to 3, showing the current user's phone number. It restores the views
     * that the base-package view hides, except countLayout, and resets the price text, but leaves
     * the pay button label as it was.
     */
    private void showOrderedState(boolean ordered) {
        changeButton.setFocusable(true);
        inputLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        basicLayout.setVisibility(View.GONE);
        phoneView.setText(LoginManager.getInstance().getCurrentUser().phoneno);

        remindView.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        singerView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        nameView.setText(ringDetail.name);
        singerView.setText(ringDetail.singerName);

        if (!TextUtils.isEmpty(ringDetail.imgUrl)) {
            FrescoHelper.load(backgroundView, ringDetail.imgUrl);
        } else {
            FrescoHelper.loadResource(backgroundView, R.drawable.pic_cover);
        }
        priceView.setText("¥ " + String.valueOf(ringDetail.price * 1.0 / 100) + "元");
        dateView.setText("有效期：" + ringDetail.date);
        // The flag is false only for state 1, where notChinaMobileView is shown; otherwise it
        // becomes INVISIBLE, so it keeps its space in the layout.
        if (ordered) {
            notChinaMobileView.setVisibility(View.INVISIBLE);
        } else {
            notChinaMobileView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Login layout used when no local user can be restored; the pay button is relabelled, and a
     * pay click then reaches the not-logged-in branch of onClick.
     */
    private void showLoginPrompt() {
        changeButton.setFocusable(false);
        inputLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        basicLayout.setVisibility(View.GONE);
        notLoginLayout.setVisibility(View.VISIBLE);

        remindView.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        singerView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        nameView.setText(ringDetail.name);
        singerView.setText(ringDetail.singerName);

        if (!TextUtils.isEmpty(ringDetail.imgUrl)) {
            FrescoHelper.load(backgroundView, ringDetail.imgUrl);
        } else {
            FrescoHelper.loadResource(backgroundView, R.drawable.pic_cover);
        }
        priceView.setText("¥ " + String.valueOf(ringDetail.price * 1.0 / 100) + "元");
        dateView.setText("有效期：" + ringDetail.date);
        payButton.setText("登 录");
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads ringDetail, so a click that arrives before the detail is loaded
        // closes the dialog with a data-error toast.
        if (null == ringDetail) {
            dismissAllowingStateLoss();
            ToastUtils.logAndShow("数据错误，请稍后再试");
            return;
        }

        switch (v.getId()) {
            case R.id.bt_back:
                // Back first leaves base-package mode and re-renders the state layout; only a
                // second back closes the dialog.
                if (basicMode) {
                    basicMode = false;
                    handleState(ringDetail.getState());
                } else {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.mpv_progress:
                // An empty play URL means no preview on this screen, so only a toast is shown.
                if (TextUtils.isEmpty(ringDetail.playUrl)) {
                    ToastUtils.logAndShow("此资源展示不支持大屏端播放，请到咪咕音乐应用内进行试听");
                } else {
                    // After a completed playback, the player is reset and the source loaded again
                    // before the toggle below runs.
                    if (needsPlay) {
                        needsPlay = false;
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(ringDetail.playUrl);
                        mediaPlayer.start();
                        progressView.setPlaying(true);
                    }
                    // With a player already created, the tap toggles between pause and resume and
                    // updates the bar's look to match.
                    if (mediaPlayer.hasPlayer()) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            progressView.setPlaying(false);
                        } else {
                            mediaPlayer.resume();
                            progressView.setPlaying(true);
                        }
                    } else {
                        // First tap: no player exists yet, so the source is set, playback starts
                        // and the one-second progress ticks begin.
                        progressView.setPlaying(true);
                        mediaPlayer.setDataSource(ringDetail.playUrl);
                        mediaPlayer.start();
                        progressTimer.schedule(progressTask, 0, 1000);
                    }
                }
                break;
            case R.id.bt_change:
                // accountChanged is set before logout so onDetach leaves audio focus alone; the
                // dialog closes while the login flow takes over.
                accountChanged = true;
                LoginManager.getInstance().logout();
                LoginManager.getInstance().requestVipLogin(getContext(), false, null);
                dismissAllowingStateLoss();
                break;
            case R.id.bt_pay:
                // Without a restorable user, pay closes the dialog and opens login, the same way
                // the change button does.
                if (!LoginManager.getInstance().restoreLocalUser(null)) {
                    dismissAllowingStateLoss();
                    accountChanged = true;
                    LoginManager.getInstance().requestVipLogin(getContext(), false, null);
                    break;
                }
                // In base-package mode the click buys the package, payType 2 at basicPrice,
                // whatever the tone state; the channel check may block it with a toast.
                if (basicMode) { // 开基础包
                    if (isChannelSupported()) {
                        payRing(2, ringDetail.basicPrice);
                    }
                    break;
                }
                // Action by state: 1 gives a toast only, 2 opens the base-package view, 3 orders
                // the tone, and 4 and 5 cancel or set it through manageRing; states 4 and 5 skip
                // the channel check.
                switch (ringDetail.getState()) {
                    case 1:
                        if (isChannelSupported()) {
                            ToastUtils.logAndShow("该号码不支持此业务，请使用中国移动手机号码订购");
                        }
                        break;
                    case 2:
                        if (isChannelSupported()) {
                            // State 2 turns the dialog into the base-package view in place and
                            // sets basicMode, so the next pay click buys the package.
                            changeButton.setFocusable(false);
                            inputLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.GONE);
                            basicLayout.setVisibility(View.VISIBLE);

                            singerView.setVisibility(View.GONE);
                            nameView.setVisibility(View.GONE);
                            remindView.setVisibility(View.VISIBLE);
                            countLayout.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                            dateView.setVisibility(View.GONE);
                            // basicPrice is shown per month in the same way as the tone price: 500
                            // shows "¥ 5.0/月".
                            priceView.setText("¥ " + String.valueOf(ringDetail.basicPrice * 1.0 / 100) + "/月");
                            FrescoHelper.loadResource(backgroundView, R.drawable.ico_ring_basic);
                            basicPhoneView.setText(LoginManager.getInstance().getCurrentUser().phoneno);
                            basicMode = true;
                        }
                        break;
                    case 4:
                        manageRing(ringDetail, 0); // 0取消设置
                        break;
                    case 5:
                        manageRing(ringDetail, 1); // 1设置
                        break;
                    case 3:
                        if (isChannelSupported()) {
                            // A zero price skips order creation and pays directly with type 1; a
                            // non-zero price first creates a server order and then pays through
                            // the pay SDK.
                            if (ringDetail.price == 0) {
                                payRing(1, 0); // 1:订购&设置
                            } else {
                                // Any earlier order request is cancelled so only the latest
                                // response drives the dialog.
                                if (null != orderRequest) {
                                    orderRequest.cancelRequest();
                                }
                                // Mode "1" with an empty order number creates an order;
                                // QueryRunnable uses the same request class with mode "2" and an
                                // order number to poll one.
                                orderRequest = new RingOrderRequest(ringDetail.toneId, LoginManager.getInstance()
                                        .getCurrentUser().phoneno, "1", "", new DefaultResponseDelivery1<RingOrder>(
                                        new DefaultResponseDelivery1.ResponseListener() {
                                            @Override
                                            public void onResponseFailed(Object entity, boolean isCancel) {
                                                ResponseEntity<RingOrder> responseEntity = (ResponseEntity<RingOrder>) entity;
                                                orderFailed(responseEntity, isCancel);
                                            }

                                            @Override
                                            public void onResponseSuccess(Object entity) {
                                                ResponseEntity<RingOrder> responseEntity = (ResponseEntity<RingOrder>) entity;
                                                loadingImage.setVisibility(View.GONE);
                                                // Only a non-null Result with retCode "000000"
                                                // counts as success; anything else goes to
                                                // orderFailed with the server message.
                                                if (responseEntity.Result != null && TextUtils.equals(responseEntity.Result.retCode, "000000")) {
                                                    RingOrder result = responseEntity.Result;
                                                    final OrderInfo orderInfo = result.toOrderInfo(ringDetail.name);

                                                    loadingImage.setVisibility(View.VISIBLE);
                                                    // CommonInfo and PayInfo carry the same order id and
                                                    // price, with the current phone number and the
                                                    // configured channel id. A monthly order sets
                                                    // productId on PayInfo and a single purchase sets
                                                    // contentId instead.
                                                    final CommonInfo commonInfo = new CommonInfo();
                                                    commonInfo.setOrderId(orderInfo.order);
                                                    commonInfo.setPrice(String.valueOf(orderInfo.price));
                                                    commonInfo.setTel(LoginManager.getInstance().getCurrentUser().phoneno); // 手机号码
                                                    commonInfo.setcType("1");
                                                    commonInfo.setMonthly(orderInfo.isMonthly); // 包月
                                                    commonInfo.setOperType("0");
                                                    commonInfo.setSyn(true);
                                                    final PayInfo payInfo = new PayInfo();
                                                    payInfo.setOrderId(orderInfo.order);
                                                    payInfo.setPrice(String.valueOf(orderInfo.price));
                                                    payInfo.setChannelId( SettingsManager.getInstance().getMobChannelId()); // 渠道
                                                    payInfo.setCpId(orderInfo.cpId);
                                                    if(orderInfo.isMonthly){
                                                        payInfo.setProductId(orderInfo.productId); // 产品id
                                                    }else { //单点
                                                        payInfo.setContentId(orderInfo.contentId);
                                                    }
                                                    payInfo.setVasType("1");
                                                    payInfo.setSpCode(orderInfo.spId);
                                                    PayInfo[] payInfoArr = { payInfo };
                                                    // The policy callback chooses the payment screen:
                                                    // productId "1" opens the confirmation activity with
                                                    // the order description, any other value opens the
                                                    // phone pay activity, both with the order info and
                                                    // price.
                                                    MiguSdk.queryPolicy(getContext(), commonInfo, payInfoArr, new CallBack.IPolicyCallback() {
                                                        @Override
                                                        public void onResult(int resultCode, String msrg, String productId, boolean isRepeat) {
                                                            Log.e("demo-t", resultCode + "-----" + msrg + "-----" + productId + "-----" + isRepeat);
                                                            Log.i("demo-t", "订单号：" + commonInfo.getOrderId() + ";手机号：" + commonInfo.getTel() + ";渠道号：" + payInfo.getChannelId() + ";商品号：" + payInfo.getContentId() + ";价格：" + payInfo.getPrice());
                                                            // A result code other than 1 only shows a failure
                                                            // toast; in both cases the loading image is hidden
                                                            // afterwards.
                                                            if (resultCode == 1) {

                                                                ToastUtils.logAndShow("获取订购策略成功");


                                                                if(TextUtils.equals(productId,"1")){
                                                                    PhonePayConfirmActivity_.intent(RingDetailDialogFragment.this).orderInfo(orderInfo).description(orderInfo.desc).price(orderInfo.price).requestCode(Activity.RESULT_OK);
                                                                }else {
                                                                    PhonePayActivity2_.intent(RingDetailDialogFragment.this).orderInfo(orderInfo).price(orderInfo.price).requestCode(Activity.RESULT_OK);
                                                                }
                                                            } else {
                                                                ToastUtils.logAndShow("获取订购策略失败");
                                                            }
                                                            loadingImage.setVisibility(View.GONE);
                                                        }
                                                    } );
                                                } else {
                                                    orderFailed(responseEntity, false);
                                                }
                                            }

                                            // A cancelled request only hides the loading image;
                                            // otherwise the server message is shown, or a generic
                                            // order-failed toast when the message is empty.
                                            private void orderFailed(ResponseEntity<RingOrder> responseEntity, boolean isCancel) {
                                                loadingImage.setVisibility(View.GONE);
                                                if (!isCancel) {
                                                    if (TextUtils.isEmpty(responseEntity.Message)) {
                                                        ToastUtils.logAndShow("生成订单失败，请稍后再试");
                                                    } else {
                                                        ToastUtils.logAndShow(responseEntity.Message);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onResponseError(VolleyError error) {

                                            }
                                        }));
                                orderRequest.postRequest();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        // Teardown runs in this order: stop event delivery, stop the progress timer, abandon audio
        // focus if needed, stop and release the preview, then cancel each stored request.
        super.onDetach();
        EventBus.getDefault().unregister(this);

        if (null != progressTimer) {
            progressTimer.cancel();
        }
        // Audio focus is abandoned only when this dialog paused background music and the user was
        // not sent to log in again.
        if (musicPlaying && !accountChanged) {
            MusicPlayer.getInstance().audioFocus.abandon();
        }
        // The player is stopped only while it is playing, and released in either case.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // Each of the five stored requests is cancelled when present; null fields belong to
        // request kinds never started.
        if (null != detailRequest) {
            detailRequest.cancelRequest();
        }
        if (null != manageRequest) {
            manageRequest.cancelRequest();
        }
        if (null != payRequest) {
            payRequest.cancelRequest();
        }
        if (null != orderRequest) {
            orderRequest.cancelRequest();
        }
        if (null != orderQueryRequest) {
            orderQueryRequest.cancelRequest();
        }
    }

    /**
     * Reads the component config flag; when the channel cannot pay it shows a toast and returns
     * false, so callers simply skip their action.
     */
    private static boolean isChannelSupported() {
        if (!ComponentConfigManager.getInstance().canPayRing) {
            ToastUtils.logAndShow("该渠道暂不支持订购音频彩铃");
            return false;
        }
        return true;
    }

    /**
     * Sets the tone with type 1 or cancels it with type 0 for the current user. Any earlier manage
     * request is cancelled first, so only the latest response updates the dialog.
     */
    private void manageRing(final RingDetail ringDetail, final int type) {
        if (null != manageRequest) {
            manageRequest.cancelRequest();
        }
        loadingImage.setVisibility(View.VISIBLE);
        manageRequest = new RingManageRequest(LoginManager.getInstance().getCurrentUser().phoneno,
                ringDetail.toneId, type,
                new DefaultResponseDelivery1<RingManageResult>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object entity, boolean isCancel) {
                        ResponseEntity<RingManageResult> responseEntity = (ResponseEntity<RingManageResult>) entity;
                        manageFailed(responseEntity, isCancel);
                    }

                    @Override
                    public void onResponseSuccess(Object entity) {
                        ResponseEntity<RingManageResult> responseEntity = (ResponseEntity<RingManageResult>) entity;
                        loadingImage.setVisibility(View.GONE);
                        // On retCode "000000" the status and button label change in place without
                        // calling handleState, so the rest of the layout stays as it is.
                        if (responseEntity.Result != null && TextUtils.equals(responseEntity.Result.retCode, "000000")) {
                            if (type == 1) {
                                ringDetail.userVoiceStatus = "0004";
                                payButton.setText("取消设置");
                                ToastUtils.logAndShow("彩铃设置成功");
                            } else if (type == 0) {
                                ringDetail.userVoiceStatus = "0005";
                                payButton.setText("设置彩铃");
                                ToastUtils.logAndShow("彩铃设置已取消");
                            }
                            // The manage result is posted on EventBus so other subscribers can
                            // refresh after a set or cancel.
                            EventBus.getDefault().post(responseEntity.Result);
                        } else {
                            manageFailed(responseEntity, false);
                        }
                    }

                    // A cancelled request only hides the loading image; otherwise the server
                    // message is shown, or a generic change-failed toast when it is empty.
                    private void manageFailed(ResponseEntity<RingManageResult> responseEntity, boolean isCancel) {
                        loadingImage.setVisibility(View.GONE);
                        if (!isCancel) {
                            if (TextUtils.isEmpty(responseEntity.Message)) {
                                ToastUtils.logAndShow("修改彩铃失败，请稍后再试");
                            } else {
                                ToastUtils.logAndShow(responseEntity.Message);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        loadingImage.setVisibility(View.GONE);
                        ToastUtils.logAndShowResource(R.string.net_error);
                    }
                })
        );
        manageRequest.postRequest();
    }

    /**
     * Buys the base package with payType 2 or orders and sets the tone with payType 1, at a price
     * in the same units as ringDetail.price. Any earlier pay request is cancelled first.
     */
    private void payRing(final int payType, int price) {
        if (null != payRequest) {
            payRequest.cancelRequest();
        }
        loadingImage.setVisibility(View.VISIBLE);

        payRequest = new RingPayRequest(LoginManager.getInstance().getCurrentUser().phoneno,
                ringDetail.toneId, payType, price, new DefaultResponseDelivery1<RingManageResult>(
                new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object entity, boolean isCancel) {
                        ResponseEntity<RingManageResult> responseEntity = (ResponseEntity<RingManageResult>) entity;
                        payFailed(responseEntity, isCancel);
                    }

                    @Override
                    public void onResponseSuccess(Object entity) {
                        ResponseEntity<RingManageResult> responseEntity = (ResponseEntity<RingManageResult>) entity;
                        loadingImage.setVisibility(View.GONE);

                        // A null Result only hides the loading image and shows nothing else.
                        if (responseEntity.Result != null) {

                            // On "000000" the status is set according to payType and handleState
                            // re-renders; payType 2 lets state-based ordering continue from the
                            // updated detail.
                            if (TextUtils.equals(responseEntity.Result.retCode, "000000")) {
                                if (payType == 2) {
                                    ringDetail.userVoiceStatus = "0003";
                                    ToastUtils.logAndShow("彩铃基础包已开通，可以订购彩铃了");
                                } else if (payType == 1) {
                                    ringDetail.userVoiceStatus = "0004";
                                    ToastUtils.logAndShow("订购成功，彩铃已设置");
                                }
                                handleState(ringDetail.getState());
                            } else if (TextUtils.equals(responseEntity.Result.retCode, "100003")) {
                                ringDetail.userVoiceStatus = "0005";
                                if (!TextUtils.isEmpty(responseEntity.Message)) {
                                    ToastUtils.logAndShow(responseEntity.Message);
                                } else {
                                    ToastUtils.logAndShow("订购成功，您可以设置彩铃了");
                                }
                                handleState(ringDetail.getState());
                            } else {
                                payFailed(responseEntity, false);
                            }
                        }
                    }

                    // A cancelled request only hides the loading image; otherwise the server
                    // message is shown, or a generic purchase-failed toast when it is empty.
                    private void payFailed(ResponseEntity<RingManageResult> responseEntity, boolean isCancel) {
                        loadingImage.setVisibility(View.GONE);
                        if (!isCancel) {
                            if (TextUtils.isEmpty(responseEntity.Message)) {
                                ToastUtils.logAndShow("订购失败，请稍后再试");
                            } else {
                                ToastUtils.logAndShow(responseEntity.Message);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        loadingImage.setVisibility(View.GONE);
                        ToastUtils.logAndShowResource(R.string.net_error);
                    }
                })
        );
        payRequest.postRequest();
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name. It
     * resets the poll counter and posts the first query one second later; dateView is used only as
     * a main-thread handle for postDelayed, and the event's ringId is passed as the order number.
     */
    public void onEventMainThread(RingPayEvent event) {
        queryCount = 0;
        dateView.postDelayed(new QueryRunnable(event.ringId), 1000);
        loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * One order-status poll, which re-posts a new instance while the order is pending. Trace: the
     * first poll runs with queryCount 1, each WAIT schedules the next after two seconds, and the
     * sixth WAIT has queryCount 6 > 5, so it stops with a timeout toast after six polls, about
     * eleven seconds plus response times.
     */
    class QueryRunnable implements Runnable {
        private String orderNo;

        public QueryRunnable(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void run() {
            // A poll posted before the dialog was dismissed stops here.
            if (null == getActivity()) {
                return;
            }
            // The previous query is cancelled so an older response cannot act after a newer poll
            // has started.
            if (null != orderQueryRequest) {
                orderQueryRequest.cancelRequest();
            }
            queryCount++;
            // Mode "2" with the order number queries an existing order, where mode "1" in onClick
            // creates one.
            orderQueryRequest = new RingOrderRequest(ringDetail.toneId, LoginManager.getInstance().getCurrentUser().phoneno,
                    "2", orderNo, new DefaultResponseDelivery1<RingOrder>(
                    new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseFailed(Object entity, boolean isCancel) {
                            ResponseEntity<RingOrder> responseEntity = (ResponseEntity<RingOrder>) entity;
                            queryFailed(responseEntity, isCancel);
                        }

                        @Override
                        public void onResponseSuccess(Object entity) {
                            ResponseEntity<RingOrder> responseEntity = (ResponseEntity<RingOrder>) entity;
                            if (responseEntity.Result != null && TextUtils.equals(responseEntity.Result.retCode, "000000")) {
                                // WAIT keeps the loading image up and schedules another poll until
                                // the counter passes five.
                                if (TextUtils.equals("WAIT", responseEntity.Result.orderStatus)) {
                                    if (queryCount > 5) {
                                        ToastUtils.logAndShow("更新订单数据超时，请到我的彩铃中查看数据");
                                        loadingImage.setVisibility(View.GONE);
                                    } else {
                                        dateView.postDelayed(new QueryRunnable(orderNo), 2000);
                                    }
                                } else if (TextUtils.equals("FAIL", responseEntity.Result.orderStatus)) {
                                    queryFailed(responseEntity, false);
                                    loadingImage.setVisibility(View.GONE);
                                } else if (TextUtils.equals("SUCCESS", responseEntity.Result.orderStatus)) {
                                    ToastUtils.logAndShow("彩铃设置成功");
                                    ringDetail.userVoiceStatus = "0004";
                                    payButton.setText("取消设置");
                                    handleState(ringDetail.getState());
                                    loadingImage.setVisibility(View.GONE);
                                    Log.e("demo-ring", "SUCCESS");
                                }
                            } else {
                                queryFailed(responseEntity, false);
                            }
                        }

                        // A cancelled request only hides the loading image; otherwise the server
                        // message is shown, or a generic query-failed toast when it is empty.
                        private void queryFailed(ResponseEntity<RingOrder> responseEntity, boolean isCancel) {
                            loadingImage.setVisibility(View.GONE);
                            if (!isCancel) {
                                if (TextUtils.isEmpty(responseEntity.Message)) {
                                    ToastUtils.logAndShow("订单查询失败，请稍后再试");
                                } else {
                                    ToastUtils.logAndShow(responseEntity.Message);
                                }
                            }
                        }

                        // A network error ends the poll chain with the network toast, because no
                        // further poll is scheduled.
                        @Override
                        public void onResponseError(VolleyError error) {
                            loadingImage.setVisibility(View.GONE);
                            ToastUtils.logAndShowResource(R.string.net_error);
                        }
                    }));
            orderQueryRequest.postRequest();
        }
    }
}
