/*
 * Runs the packet lottery page, which shows activity images cached on disk, the user's remaining
 * chances, a marquee of recent winners and the flow that opens a packet.
 * LotteryInfoResponseListener stores the prize list and activity info, then downloads each image
 * whose URL differs from the one recorded in settings. Each DownLoadCallBack removes its URL from
 * pendingImages, and the last success calls setupViews, which wires the buttons and starts the
 * winner marquee. loadRemainingInfo may finish before or after the downloads, so it updates the
 * buttons only once pendingImages exists and is empty. Winning, phone entry by keypad or speech,
 * and back navigation share winFragment, keypadFragment, lotteryTimes and scrollPosition.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.WinningLogAdapter;
import com.iflytek.aichang.tv.adapter.WinningLogMarqueeAdapter;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.app.fragment.LotteryWinFragment;
import com.iflytek.aichang.tv.app.fragment.LotteryWinFragment_;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ChannelActivityProcResult;
import com.iflytek.aichang.tv.http.entity.response.GetRemainingActivityResult;
import com.iflytek.aichang.tv.http.entity.response.GetWinningLogResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ChannelActivityProcRequest;
import com.iflytek.aichang.tv.http.request.GetActivityAwardRequest;
import com.iflytek.aichang.tv.http.request.GetMyActivityAwardRequest;
import com.iflytek.aichang.tv.http.request.GetRemainingActivityInfoRequest;
import com.iflytek.aichang.tv.http.util.OAuthRetryPolicy;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.ActivityInfoEntity;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.aichang.tv.model.PrizeEntity;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.common.UrlUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import android.text.TextUtils;
import com.iflytek.aichang.tv.http.entity.response.GetLotteryInfoResult;
import java.io.File;

/*红包抽奖页*/
@EActivity(R.layout.activity_packet_lottery)
@PageName("page_packet_lottery")
public class PacketLotteryActivity extends BaseActivity implements ILottery, LoginKeyboardVoiceFragment.OnSpeechUnderstandListener, LoginKeypadFragment.OnKeypadClickListener {
    /*也用于缓存图片的名称*/
    static String[] imageKeys = new String[]{
            "bgImage", "tipImage", "strategyInfoImage", "strategyBtnNormal", "strategyBtnActive", "showWinnerBtnNormal", "showWinnerBtnActive",
            "buyVipImage", "buyVipImageFocus", "openFocus", "openNormal", "packetFocus", "packetNormal"
    };
    @ViewById(R.id.sdv_bg)
    SimpleDraweeView bgView;
    @ViewById(R.id.sdv_packet)
    SimpleDraweeView packetView;
    @ViewById(R.id.tv_no_chance)
    TextView noChanceText;
    @ViewById(R.id.sdv_open_packet)
    SimpleDraweeView openPacketView;
    @ViewById(R.id.tv_count)
    TextView countText;
    @ViewById(R.id.sdv_get_vip)
    SimpleDraweeView vipView;
    @ViewById(R.id.sdv_mine)
    SimpleDraweeView mineView;
    @ViewById(R.id.sdv_strategy)
    SimpleDraweeView strategyView;
    @ViewById(R.id.lv_win)
    ListView winList;
    @ViewById(R.id.ll_count)
    LinearLayout countLayout;
    @ViewById(R.id.tv_not_login)
    TextView notLoginText;
    @ViewById
    LoadingImage loadingImage;
    /**
     * Not bound by view injection; it is assigned when the "mine" dialog is first built and read
     * by that dialog's key listener.
     */
    ListView mineList;
    @ViewById(R.id.tv_no_item)
    TextView noItemText;
    @ViewById(R.id.sdv_tip)
    SimpleDraweeView tipView;
    /**
     * Its keypadShown flag is read by onBackPressed, and it is shown whenever a won prize still
     * needs a phone number.
     */
    LoginKeypadFragment keypadFragment;
    /**
     * -1 means the remaining-chances response has not arrived yet; setupViews checks that
     * sentinel, and refreshLotteryButtons treats any value up to 0, including -1, as no chance.
     */
    int lotteryTimes = -1;
    /**
     * Created once by the winner-log response and reused after that; onPause removes it from the
     * handler and onResume posts it again.
     */
    Runnable scrollRunnable;
    /**
     * Zero-based index into prizeList, taken from the server's one-based num; for example num 3
     * gives index 2.
     */
    int prizeIndex = -1;
    /**
     * Shared by every image download, so the five-failure limit in DownLoadCallBack counts
     * failures across all images rather than per image.
     */
    private int failCount;
    String activityId;
    String fillPhoneUuid;
    List<PrizeEntity> prizeList;
    LotteryWinFragment winFragment;
    Dialog failDialog, mineDialog;
    private Dialog strategyDialog;
    /**
     * scrollPosition is the next marquee row to scroll to. Several clicks and
     * refreshLotteryButtons reset it to 0, so the marquee restarts from the top.
     */
    int awardCount, scrollPosition;
    Handler handler = new Handler();
    private boolean paused;
    /**
     * Checked together with the entry count before the marquee loop is started.
     */
    boolean autoScroll;
    WinningLogAdapter mineAdapter;
    ActivityInfoEntity activityInfo;
    /**
     * URLs still downloading. It is null until the lottery info arrives, and an empty list means
     * every image is cached on disk.
     */
    ArrayList<String> pendingImages;
    /**
     * Sent with each open-packet request and replaced with a fresh random UUID after every
     * outcome, so the next request carries a new id.
     */
    String requestUuid;
    ChannelActivityProcResult channelResult;
    boolean fillPhone;
    /*屏幕宽高*/
    int screenWidth = DeviceUtils.getDimensionPx(R.dimen.fhd_1920);
    /**
     * Pixel sizes of the full-HD dimension resources; they size the strategy image request and the
     * strategy dialog.
     */
    int screenHeight = DeviceUtils.getDimensionPx(R.dimen.fhd_1080);
    ArrayList<String> imageUrls;

    /**
     * Reads from the same file that the downloads write, because the listener appends "_1" to the
     * key; for example "openFocus" loads activityDir + "openFocus_1.png".
     */
    private static void loadImage(SimpleDraweeView imageView, String name) {
        FrescoHelper.load(imageView, "file://" + CachePaths.activityDir + name + "_1.png");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag lets onResume know that it has to reload the remaining chances.
        paused = true;
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending post on this handler, including the marquee runnable,
        // so nothing touches the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the loading view, then fetches the remaining chances and any prize still waiting for a
     * phone number. Any failure or error closes the page.
     */
    final void loadRemainingInfo() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setHintText(R.string.data_loading_hint);
        final GetRemainingActivityInfoRequest remainingActivityInfoRequest = new GetRemainingActivityInfoRequest(new DefaultResponseDelivery1<GetRemainingActivityResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetRemainingActivityResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<GetRemainingActivityResult> entity, boolean isTimeout) {
                ToastUtils.showOnFailure(isTimeout);
                finish();
            }

            @Override
            public void onResponseSuccess(ResponseEntity<GetRemainingActivityResult> entity) {
                // Counts and ids are stored even while images are still downloading; setupViews
                // later reads lotteryTimes when it builds the buttons.
                LotteryMapEntity lotteryMap = entity.Result.lotteryMap;
                if (lotteryMap != null) {
                    lotteryTimes = lotteryMap.lotteryTimes;
                    activityId = lotteryMap.activityId;
                    fillPhoneUuid = lotteryMap.fillPhoneUuid;
                    // The buttons load cached image files, so the UI is only touched once every
                    // download is done; otherwise setupViews takes over later.
                    if (pendingImages != null && pendingImages.size() == 0) {
                        loadingImage.setVisibility(View.GONE);
                        loadingImage.setBackgroundResource(0);
                        // The server reports an earlier win that still needs a phone number.
                        if (lotteryMap.fillPhone) {
                            if (prizeList != null && prizeList.size() > 0) {
                                fillPhone = true;
                                int num = lotteryMap.fillPhoneNum;
                                // fillPhoneNum is one-based; for example 2 selects
                                // prizeList.get(1).
                                PrizeEntity prizeEntity = prizeList.get(num - 1);
                                winFragment = LotteryWinFragment_.builder().fillPhoneUuid(fillPhoneUuid).activityId(activityId).sendPrizeInfo(activityInfo.sendPrizeInfo).
                                        prizeName(prizeEntity.name).
                                        fillPhone(fillPhone).lotteryTimes(lotteryTimes).build();
                                // commitAllowingStateLoss lets the commit go through even if the
                                // activity state was already saved when this response arrives.
                                getSupportFragmentManager().beginTransaction().add(R.id.dialog_container, winFragment).commitAllowingStateLoss();
                                if (fillPhone) {
                                    keypadFragment.show();
                                }
                            } else {
                                // With no prize list the buttons are left as they are.
                                return;
                            }
                        }
                        refreshLotteryButtons();
                    }
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                loadingImage.setVisibility(View.GONE);
                finish();
            }
        }));
        addRequest(remainingActivityInfoRequest);
        remainingActivityInfoRequest.postRequest();
    }

    /**
     * Picks one of three button layouts: not logged in (login prompt), logged in with no chances
     * (focus on the VIP button) or logged in with chances (open button and count). Each layout
     * also sets which view takes focus.
     */
    final void refreshLotteryButtons() {
        scrollPosition = 0;
        // The result of restoreLocalUser is used here as the logged-in check.
        if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
            loadImage(packetView, "packetFocus");
            notLoginText.setVisibility(View.VISIBLE);
            SpannableStringBuilder text = new SpannableStringBuilder("登录\n查看红包抽奖次数");
            AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(DeviceUtils.getDimensionPx(R.dimen.t3));
            AbsoluteSizeSpan contentSizeSpan = new AbsoluteSizeSpan(DeviceUtils.getDimensionPx(R.dimen.t4));
            // The first span covers the two-character title. The second starts after the newline
            // at index 2 and runs to the end, so the newline itself has no size span.
            text.setSpan(titleSizeSpan, 0, "登录".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(contentSizeSpan, "登录".length() + 1, "登录\n查看红包抽奖次数".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notLoginText.setText(text);
            countLayout.setVisibility(View.GONE);
            loadImage(openPacketView, "openFocus");
            loadImage(vipView, "buyVipImage");
            openPacketView.requestFocus();
            mineView.setVisibility(View.VISIBLE);
            noChanceText.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            notLoginText.setVisibility(View.GONE);
            // This branch also covers -1, so before the chances arrive a logged-in user sees the
            // no-chance layout.
            if (lotteryTimes <= 0) {
                loadImage(packetView, "packetNormal");
                noChanceText.setVisibility(View.VISIBLE);
                openPacketView.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
                loadImage(vipView, "buyVipImageFocus");
                vipView.requestFocus();
                tipView.setVisibility(View.GONE);
            } else {
                noChanceText.setVisibility(View.GONE);
                loadImage(packetView, "packetFocus");
                loadImage(openPacketView, "openFocus");
                openPacketView.setVisibility(View.VISIBLE);
                countText.setText(lotteryTimes + "个");
                countLayout.setVisibility(View.VISIBLE);
                openPacketView.requestFocus();
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows a pause reloads chances and restarts the marquee. The first
        // resume is skipped because the initial load happens elsewhere.
        if (paused) {
            paused = false;
            loadRemainingInfo();
            if (scrollRunnable != null) {
                handler.post(scrollRunnable);
            }
        }
    }

    /**
     * Called once every image file is cached. It applies the images, wires focus and click
     * handling for the four buttons and requests the winner log for the marquee.
     */
    final void setupViews() {
        loadImage(bgView, "bgImage");
        loadImage(vipView, "buyVipImage");
        refreshLotteryButtons();
        vipView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(vipView, "buyVipImageFocus");
                } else {
                    loadImage(vipView, "buyVipImage");
                }
            }
        });
        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollPosition = 0;
                ReportAgent.onEvent(EventReporter.getInstance().application, "packet_lottery_to_vip");
                // Resets scrollPosition before leaving for the pay flow, so the marquee starts
                // from the top after returning.
                JumpPayManager.getInstance().payWithStrategy(PacketLotteryActivity.this, new IVipResource.PacketLotteryToVip(), "packet_lottery");
            }
        });
        openPacketView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(openPacketView, "openFocus");
                    // The tip is shown while the user is not logged in or has chances left.
                    if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null) || lotteryTimes > 0) {
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                } else {
                    loadImage(openPacketView, "openNormal");
                    tipView.setVisibility(View.GONE);
                }
            }
        });
        openPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                    // A user who is not logged in is sent to login instead of opening a packet.
                    LoginManager.getInstance().addReportListener("packet_lottery");
                    scrollPosition = 0;
                    LoginManager.getInstance().requestVipLogin(PacketLotteryActivity.this, false, null);
                } else if (lotteryTimes > 0) {
                    // The buttons stay unfocusable while the request runs. The failure and error
                    // paths, the fail dialog's OK button, reset() and stop() turn them back on.
                    setButtonsFocusable(false);
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingImage.setHintText("红包打开中，惊喜即将呈现...");
                    ReportAgent.onEvent(EventReporter.getInstance().application, "Packet_Lottery_Done_Clicked");
                    ChannelActivityProcRequest request = new ChannelActivityProcRequest(activityInfo.uuid, requestUuid, new DefaultResponseDelivery1<ChannelActivityProcResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ChannelActivityProcResult>>() {
                        @Override
                        public void onResponseFailed(ResponseEntity<ChannelActivityProcResult> entity, boolean isTimeout) {
                            loadingImage.setVisibility(View.GONE);
                            ToastUtils.logAndShowResource(R.string.net_error);
                            requestUuid = UUID.randomUUID().toString();
                            setButtonsFocusable(true);
                        }

                        @Override
                        public void onResponseSuccess(ResponseEntity<ChannelActivityProcResult> entity) {
                            channelResult = entity.Result;
                            if (channelResult.lotteryMap != null) {
                                LotteryMapEntity lotteryMap = channelResult.lotteryMap;
                                // num is one-based, so prizeIndex is num minus one when it indexes
                                // prizeList.
                                int num = channelResult.num;
                                prizeIndex = num - 1;
                                fillPhone = lotteryMap.fillPhone;
                                lotteryTimes = lotteryMap.lotteryTimes;
                                activityId = lotteryMap.activityId;
                                fillPhoneUuid = lotteryMap.fillPhoneUuid;
                                PrizeEntity prizeEntity = prizeList.get(prizeIndex);
                                // A true type means a win, which adds the win fragment and shows
                                // the keypad if a phone number is needed; false shows the fail
                                // dialog.
                                if (prizeEntity.type) {
                                    winFragment = LotteryWinFragment_.builder().fillPhoneUuid(fillPhoneUuid).activityId(activityId).sendPrizeInfo(activityInfo.sendPrizeInfo).
                                            prizeName(prizeEntity.name).
                                            fillPhone(fillPhone).lotteryTimes(lotteryTimes).build();
                                    getSupportFragmentManager().beginTransaction().add(R.id.dialog_container, winFragment).commitAllowingStateLoss();
                                    if (fillPhone) {
                                        keypadFragment.show();
                                    }
                                } else {
                                    // The fail dialog is built once and reused for later losses.
                                    if (failDialog == null) {
                                        failDialog = new Dialog(PacketLotteryActivity.this, R.style.DialogNoTitleStyleTranslucentBg);
                                        View failView = LayoutInflater.from(PacketLotteryActivity.this).inflate(R.layout.lottery_fail, null);
                                        ViewGroup.LayoutParams failLayoutParams = new ViewGroup.LayoutParams(DeviceUtils.getDimensionPx(R.dimen.fhd_579), DeviceUtils.getDimensionPx(R.dimen.fhd_402));
                                        failDialog.setContentView(failView, failLayoutParams);
                                        failView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                failDialog.dismiss();
                                                setButtonsFocusable(true);
                                            }
                                        });
                                    }
                                    failDialog.show();
                                }
                                // Redraws the buttons with the lotteryTimes that came back in this
                                // response.
                                refreshLotteryButtons();
                            } else {
                                loadingImage.setVisibility(View.GONE);
                                ToastUtils.logAndShowResource(R.string.net_error);
                                requestUuid = UUID.randomUUID().toString();
                                setButtonsFocusable(true);
                            }
                            // Runs after both branches, so a missing lottery map replaces the UUID
                            // twice.
                            requestUuid = UUID.randomUUID().toString();
                            loadingImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponseError(VolleyError volleyError) {
                            loadingImage.setVisibility(View.GONE);
                            ToastUtils.logAndShowResource(R.string.net_error);
                            requestUuid = UUID.randomUUID().toString();
                            setButtonsFocusable(true);
                        }
                    }, false));
                    request.setRetryPolicy(new OAuthRetryPolicy(600000, 0, 1f));
                    request.postRequest();
                    addRequest(request);
                } else {
                    // Logged in with no chances left: this only redraws the no-chance layout.
                    refreshLotteryButtons();
                }
            }
        });
        loadImage(mineView, "showWinnerBtnNormal");
        mineView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(mineView, "showWinnerBtnActive");
                } else {
                    loadImage(mineView, "showWinnerBtnNormal");
                }
            }
        });
        mineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingImage.setVisibility(View.VISIBLE);
                // Fetches the user's own award log for the "mine" dialog.
                GetMyActivityAwardRequest request = new GetMyActivityAwardRequest(1, 50, new DefaultResponseDelivery1<GetWinningLogResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetWinningLogResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<GetWinningLogResult> entity, boolean isTimeout) {
                        loadingImage.setVisibility(View.GONE);
                        ToastUtils.showOnFailure(isTimeout);
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<GetWinningLogResult> entity) {
                        loadingImage.setVisibility(View.GONE);
                        List logEntities = entity.Result.list;
                        // The dialog is rebuilt while mineAdapter is still null, which happens
                        // after an empty result, so a later non-empty result still gets an
                        // adapter.
                        if (mineDialog == null || mineAdapter == null) {
                            mineDialog = new Dialog(PacketLotteryActivity.this, R.style.DialogNoTitleStyleTranslucentBg);
                            mineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Up and down keys scroll the list one row at a time, so the
                                    // dialog scrolls without focus having to move into the list.
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                            mineList.smoothScrollByOffset(1);
                                            return true;
                                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                            mineList.smoothScrollByOffset(-1);
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
                            // This local view shadows the mineView field only inside this block.
                            View mineView = LayoutInflater.from(PacketLotteryActivity.this).inflate(R.layout.lottery_mine_dialog, null);
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.getDimensionPx(R.dimen.fhd_940), DeviceUtils.getDimensionPx(R.dimen.fhd_488));
                            mineDialog.setContentView(mineView, layoutParams);
                            mineList = (ListView) mineView.findViewById(R.id.mine_list);
                            if (logEntities != null && logEntities.size() > 0) {
                                mineAdapter = new WinningLogAdapter(PacketLotteryActivity.this, logEntities);
                                mineList.setAdapter(mineAdapter);
                            } else {
                                mineView.findViewById(R.id.no_prize_tv).setVisibility(View.VISIBLE);
                            }
                        } else if (mineAdapter != null && logEntities != null && logEntities.size() > 0) {
                            mineAdapter.setLogs(logEntities);
                        }
                        mineDialog.show();
                        scrollPosition = 0;
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        loadingImage.setVisibility(View.GONE);
                    }
                }));
                request.postRequest();
                addRequest(request);
                EventReporter.getInstance().reportLotteryMine();
            }
        });
        loadImage(strategyView, "strategyBtnNormal");
        loadImage(tipView, "tipImage");
        strategyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on first click and reused, with the image view sized to the full screen.
                if (strategyDialog == null) {
                    strategyDialog = new Dialog(PacketLotteryActivity.this, R.style.DialogNoTitleStyleTranslucentBg);
                    RelativeLayout strategyLayout = new RelativeLayout(PacketLotteryActivity.this);
                    SimpleDraweeView strategyIV = new SimpleDraweeView(PacketLotteryActivity.this);
                    strategyDialog.setContentView(strategyLayout);
                    strategyLayout.addView(strategyIV, new RelativeLayout.LayoutParams(screenWidth, screenHeight));
                    // Uses the same cached file name that loadImage would build for the
                    // "strategyInfoImage" key.
                    FrescoHelper.loadResizedUri(strategyIV, Uri.parse("file://" + CachePaths.activityDir + "strategyInfoImage_1.png"), screenWidth, screenHeight);
                    WindowManager.LayoutParams params = strategyDialog.getWindow().getAttributes();
                    params.width = screenWidth;
                    params.height = screenHeight;
                }
                strategyDialog.show();
                EventReporter.getInstance().reportRaffleClick();
            }
        });
        strategyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(strategyView, "strategyBtnActive");
                } else {
                    loadImage(strategyView, "strategyBtnNormal");
                }
            }
        });
        // If the remaining-chances response came first, the loading view is hidden here, because
        // that response skipped the UI while images were pending.
        if (lotteryTimes != -1) {
            loadingImage.setVisibility(View.GONE);
            loadingImage.setBackgroundResource(0);
        }
        if (!autoScroll) {
            autoScroll = true;
        }
        // Requests recent winners of this activity for the scrolling list; failures and errors
        // leave the list as it is.
        GetActivityAwardRequest request = new GetActivityAwardRequest(1, 12, activityInfo.uuid, new DefaultResponseDelivery1<GetWinningLogResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetWinningLogResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<GetWinningLogResult> entity, boolean isTimeout) {
            }

            @Override
            public void onResponseSuccess(ResponseEntity<GetWinningLogResult> entity) {
                if (entity.Result != null && entity.Result.list != null && entity.Result.list.size() > 0) {
                    List logEntities = entity.Result.list;
                    WinningLogMarqueeAdapter logAdapter = new WinningLogMarqueeAdapter(PacketLotteryActivity.this, logEntities, activityInfo.awardColor, DeviceUtils.getDimensionPx(R.dimen.t5));
                    winList.setAdapter(logAdapter);
                    winList.setFocusable(false);
                    awardCount = logEntities.size();
                    // With three or fewer entries the list is not scrolled.
                    if (autoScroll && awardCount > 3) {
                        // An existing runnable is reused. Because it removes its own callbacks
                        // before re-posting, a double post (for example from onResume and here)
                        // still leaves one pending run.
                        handler.post(scrollRunnable == null ? scrollRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Position 0 jumps to the top and later positions smooth-scroll
                                // over 500 ms. The runnable then repeats every 500 ms with
                                // scrollPosition one higher: 0, 1, 2 and so on until something
                                // resets it.
                                if (scrollPosition == 0) {
                                    winList.scrollTo(0, 0);
                                } else {
                                    winList.smoothScrollToPositionFromTop(scrollPosition, 0, 500);
                                }
                                ++scrollPosition;
                                handler.removeCallbacks(this);
                                handler.postDelayed(this, 500);
                            }
                        } : scrollRunnable);
                    }
                    noItemText.setVisibility(View.GONE);
                } else {
                    // An empty log shows the no-item text in the activity's award color.
                    noItemText.setTextColor(Color.parseColor(activityInfo.awardColor));
                    noItemText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
            }
        }, false));
        request.postRequest();
        addRequest(request);
    }

    /**
     * While the win fragment is added and the keypad is hidden, back moves between the fragment's
     * states instead of leaving the page. State 1 goes to give-up, states 2 and 4 return to phone
     * input with the keypad, and other states consume back and do nothing.
     */
    @Override
    public void onBackPressed() {
        if (winFragment != null && winFragment.isAdded() && !keypadFragment.keypadShown) {
            switch (winFragment.state) {
                case 1: {
                    winFragment.showGiveUpState();
                    break;
                }
                // Falls through to case 4.
                case 2: {
                }
                case 4: {
                    winFragment.showInputState();
                    keypadFragment.show();
                    break;
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void showLaunchView() {
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public final void resume() {
        // Continuing the lottery flow reopens the keypad for phone entry.
        keypadFragment.show();
    }

    @Override
    public final void reset() {
        // Unlocks the page buttons that were locked while a packet was being opened.
        setButtonsFocusable(true);
    }

    @Override
    public final void stop() {
        setButtonsFocusable(true);
    }

    @Override
    public final void pause() {
        // Shows the loading view again while the flow is paused.
        loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * Turns D-pad focus on or off for the four page buttons, so focus stays inside the win
     * fragment, keypad or dialogs while they are active.
     */
    void setButtonsFocusable(boolean focusable) {
        openPacketView.setFocusable(focusable);
        vipView.setFocusable(focusable);
        strategyView.setFocusable(focusable);
        mineView.setFocusable(focusable);
    }

    @Override
    public final void onSpeechResult(String result) {
        // Only the digits are kept; for example "abc 123" becomes "123". A result that yields no
        // digits is treated as an error.
        String num = StringUtils2.removeNonDigits(result);
        if (StringUtils2.isEmpty(num)) {
            // Text with no digits gets the non-number toast; an empty result gets the silent-input
            // toast.
            if (!StringUtils2.isEmpty(result)) {
                ToastUtils.logAndShowResource(R.string.speech_non_number_error);
            } else {
                ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
            }
        } else {
            winFragment.setPhone(num);
            // Moves focus to OK so the user can confirm the spoken number right away.
            keypadFragment.focusOkButton();
        }
    }

    /**
     * Keypad actions edit the phone number held by winFragment. Clear empties it, Del removes the
     * last character, Ok validates it, SpeechInput opens voice entry and any other key appends its
     * content.
     */
    @Override
    public final void onKeypadClick(LoginKeypadFragment.KeypadType type, String keypadContent) {
        switch (type) {
            case Clear: {
                winFragment.setPhone("");
                break;
            }
            case Del: {
                CharSequence phone = winFragment.getPhone();
                int length = phone.length();
                // Does nothing on an empty number.
                if (length > 0)
                    winFragment.setPhone(phone.subSequence(0, length - 1).toString());
                break;
            }
            case Ok: {
                if (StringUtils2.isBlank(winFragment.getPhone().toString())) {
                    ToastUtils.logAndShow("请输入手机号");
                    return;
                }
                String telNumber = winFragment.getPhone().toString();
                // matches() checks the whole string: a 1 followed by exactly ten digits, eleven
                // digits in total. Ten digits, or a number starting with 2, is rejected.
                boolean validMobile = !StringUtils2.isEmpty(telNumber) ? Pattern.compile("^1[0-9]{10}").matcher(telNumber).matches() : false;
                if (!validMobile) {
                    ToastUtils.logAndShow("请输入正确的手机号码");
                    return;
                } else {
                    // A valid number hides the keypad and moves the fragment to its confirm state.
                    keypadFragment.hide();
                    winFragment.showEnsureState();
                }
                break;
            }
            case SpeechInput: {
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                } else {
                    // The tag check keeps a second speech fragment from being stacked over an open
                    // one.
                    if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                        LoginKeyboardVoiceFragment searchFragment = LoginKeyboardVoiceFragment.newInstance();
                        // The speech fragment receives a bitmap snapshot of the current keypad
                        // view.
                        searchFragment.bitmap = Base64ImageUtils.viewToBitmap(keypadFragment.getView());
                        searchFragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                    }
                }
                break;
            }
            default: {
                // Digit keys append their own content to the number.
                winFragment.appendPhone(keypadContent);
                break;
            }
        }
    }

    /**
     * 下载图片回调
     */
    class DownLoadCallBack<T> extends com.lidroid.xutils.http.callback.RequestCallBack<java.io.File> {
        /**
         * imageKey already carries the "_1" suffix, so it names both the settings entry and the
         * file path.
         */
        private String imageKey, imageUrl;

        public DownLoadCallBack(String key, String url) {
            imageKey = key;
            imageUrl = url;
        }

        @Override
        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<java.io.File> response) {
            // The URL is recorded only after a successful download, so the next cache check treats
            // this image as current.
            SettingsManager.getInstance().putString2(imageKey, imageUrl);
            // List.remove(Object) removes one occurrence, so two keys sharing a URL each remove
            // their own entry.
            pendingImages.remove(imageUrl);
            // The last download to finish builds the page.
            if (pendingImages.size() == 0) {
                setupViews();
            }
        }

        @Override
        public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
            // The count is shared, so at most four retries happen across all images. The fifth
            // failure closes the page.
            failCount++;
            if (failCount > 4) {
                loadingImage.setVisibility(View.GONE);
                ToastUtils.logAndShow("网络错误！");
                finish();
            } else {
                // A retry downloads the same URL to the same path with a new callback for the same
                // key.
                ClientHolder.getClient().download(UrlUtils.toDownloadUrl(imageUrl), CachePaths.activityDir + imageKey + ".png", new DownLoadCallBack(imageKey, imageUrl));
            }
        }
    }


    /*抽奖活动信息请求回调，下载与缓存记录不一致的活动图片*/
    static class LotteryInfoResponseListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetLotteryInfoResult>> {
        private final PacketLotteryActivity activity;

        LotteryInfoResponseListener(PacketLotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponseFailed(ResponseEntity<GetLotteryInfoResult> entity, boolean isTimeout) {
            activity.loadingImage.setVisibility(View.GONE);
            ToastUtils.showOnFailure(isTimeout);
            activity.finish();
        }

        @Override
        public void onResponseSuccess(ResponseEntity<GetLotteryInfoResult> entity) {
            // Both fields are set before any download starts, because setupViews and the
            // open-packet flow read them.
            activity.prizeList = entity.Result.activityInfo.prizeMapList;
            activity.activityInfo = entity.Result.activityInfo;
            String url = activity.activityInfo.strategyInfoImage;
            if (!TextUtils.isEmpty(url)) {
                // Strips a trailing size query, with the "=" after h optional, then asks for
                // screen size. For example "a.png?w=100&h=200" becomes "a.png?w=" + screenWidth +
                // "&h=" + screenHeight.
                String clippedUrl = url.replaceAll("\\?w=\\d+&h=?\\d+$", "");
                activity.activityInfo.strategyInfoImage = clippedUrl + "?w=" + activity.screenWidth + "&h=" + activity.screenHeight;
            }

            // The order must match imageKeys, because the loop below pairs imageUrls.get(i) with
            // imageKeys[i]. That pairing holds only if imageUrls starts empty.
            activity.imageUrls.add(activity.activityInfo.bgImage);
            activity.imageUrls.add(activity.activityInfo.tipImage);

            activity.imageUrls.add(activity.activityInfo.strategyInfoImage);
            activity.imageUrls.add(activity.activityInfo.strategyBtnNormal);
            activity.imageUrls.add(activity.activityInfo.strategyBtnActive);
            activity.imageUrls.add(activity.activityInfo.showWinnerBtnNormal);
            activity.imageUrls.add(activity.activityInfo.showWinnerBtnActive);

            activity.imageUrls.add(activity.activityInfo.buyVipImage);
            activity.imageUrls.add(activity.activityInfo.buyVipImageFocus);

            activity.imageUrls.add(activity.activityInfo.openFocus);
            activity.imageUrls.add(activity.activityInfo.openNormal);

            activity.imageUrls.add(activity.activityInfo.packetFocus);
            activity.imageUrls.add(activity.activityInfo.packetNormal);

            activity.pendingImages = new ArrayList<>();
            for (int i = 0; i < PacketLotteryActivity.imageKeys.length; i++) {
                String key = PacketLotteryActivity.imageKeys[i] + "_1";
                // Null URLs are skipped. A URL equal to the one recorded under the key reuses the
                // cached file.
                if (activity.imageUrls.get(i) != null && !activity.imageUrls.get(i).equals(SettingsManager.getInstance().getValue(key))) {
                    activity.pendingImages.add(activity.imageUrls.get(i));
                    String imageUrl = activity.imageUrls.get(i);
                    String desPath = CachePaths.activityDir + key + ".png";
                    File file = new File(desPath);
                    // An outdated file is deleted before its replacement is downloaded.
                    if (file.exists()) {
                        file.delete();
                    }
                    ClientHolder.getClient().download(UrlUtils.toDownloadUrl(imageUrl), desPath, activity.new DownLoadCallBack(key, imageUrl));
                }
            }
            // If every image is already cached, nothing is downloading, so the page is built at
            // once.
            if (activity.pendingImages.size() == 0) {
                activity.setupViews();
            }
        }

        @Override
        public void onResponseError(VolleyError volleyError) {
            // A network error closes the page, as a failed response does.
            activity.loadingImage.setVisibility(View.GONE);
            activity.finish();
        }
    }
}
