/*
 * Shows a dialog that sells a video ring-tone package, either the base package or a monthly one,
 * and drives the order from the tone details through payment to a confirmed status. initView
 * either builds a RingDetail from an ExtraInfo argument or requests a song's details. By the
 * returned state, it then fills the price view, sets the tone at once through a manage request, or
 * closes with a toast. A click on the open-now button creates an order whose type follows
 * isMonthly, asks the pay SDK for a purchase policy and starts one of two payment activities. A
 * RingPayEvent on the EventBus then starts QueryRunnable polling, which ends on success, failure
 * or timeout and, in the DIY case, reports back as a RingtoneOrderStatusEvent.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.PhonePayActivity2_;
import com.iflytek.aichang.tv.app.PhonePayConfirmActivity_;
import com.iflytek.aichang.tv.app.events.RingPayEvent;
import com.iflytek.aichang.tv.app.events.RingtoneOrderStatusEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.RingDetail;
import com.iflytek.aichang.tv.http.entity.response.RingManageResult;
import com.iflytek.aichang.tv.http.entity.response.RingResult;
import com.iflytek.aichang.tv.http.entity.response.VideoRingOrder;
import com.iflytek.aichang.tv.http.request.VideoRingDetailRequest;
import com.iflytek.aichang.tv.http.request.VideoRingManageRequest;
import com.iflytek.aichang.tv.http.request.VideoRingOrderRequest;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.lang.NumberUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * Acts as its own click listener, but initView wires only the open-now button to it.
 */
public class VideoRingDetailDialogFragment extends BaseTransparentDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView subTitleView;
    private TextView priceView;
    private TextView openNowView;
    private TextView agreementView;
    private LinearLayout contentLayout;
    /**
     * Read from the "songID" argument; if it is empty or missing, the dialog closes with the
     * generic error toast.
     */
    private String songId;
    private LoadingImage loadingView;

    /**
     * Schedules the status polls; onDestroy clears all of its pending runnables, so no poll runs
     * after the fragment is destroyed.
     */
    Handler handler = new Handler();
    /**
     * Set either from the details response or built from ExtraInfo; submitOrder and QueryRunnable
     * both read its toneId.
     */
    RingDetail ringDetail;
    /**
     * Kept so that a new manage request cancels one still in flight before it starts.
     */
    JsonRequest manageRequest;
    /**
     * Set only by updatePriceView: true for the monthly offer (state 3), false for the base offer.
     * It selects order type "2" or "1" in both submitOrder and QueryRunnable.
     */
    boolean isMonthly;

    /**
     * Tone case: the id is stored under "songID" and no ExtraInfo is set, so initView takes the
     * fetch path.
     */
    public static VideoRingDetailDialogFragment newInstance(String songId) {
        Bundle args = new Bundle();
        VideoRingDetailDialogFragment fragment = new VideoRingDetailDialogFragment();
        args.putString("songID", songId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * What the DIY ring-tone screen learns from the base-package check (RingtoneVipHelper): the
     * server's userVoiceStatus and the base package price in fen. With it the dialog offers that
     * package instead of a tone's ring.
     */
    public static class ExtraInfo implements Serializable {
        /**
         * Copied into RingDetail.userVoiceStatus by initView.
         */
        final String status;
        /**
         * Kept as text; initView parses it with NumberUtils.parseIntOrZero into basePkgPrice.
         */
        final String price;

        public ExtraInfo(String status, String price) {
            this.status = status;
            this.price = price;
        }
    }

    /**
     * The DIY case: the outcome of the order goes back to the DIY screen as a
     * RingtoneOrderStatusEvent.
     */
    public static VideoRingDetailDialogFragment newInstance(ExtraInfo extraInfo) {
        Bundle args = new Bundle();
        VideoRingDetailDialogFragment fragment = new VideoRingDetailDialogFragment();
        // No "songID" is stored, so initView never sends the detail request for this instance.
        args.putSerializable("extraInfo", extraInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set when the dialog sells the DIY base package.
     */
    private boolean diyBasePackage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with fixed dimensions from resources; onStart adds the dim behind the
        // window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle);
        setWidth((int) getResources().getDimension(R.dimen.fhd_909));
        setHeight((int) getResources().getDimension(R.dimen.fhd_671));
        // Needed for onEventMainThread to receive RingPayEvent; onDestroy unregisters, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.7f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the handler together keep a late RingPayEvent or a queued
        // QueryRunnable from acting on a destroyed fragment.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dialog_video_ring;
    }

    @Override
    protected void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.dvr_title);
        subTitleView = (TextView) view.findViewById(R.id.dvr_sub_title);
        priceView = (TextView) view.findViewById(R.id.dvr_price);
        openNowView = (TextView) view.findViewById(R.id.dvr_open_now);
        // Focus starts on the open-now button, the only view given a click listener.
        openNowView.requestFocus();
        openNowView.setOnClickListener(this);
        agreementView = (TextView) view.findViewById(R.id.dvr_agreement);
        contentLayout = (LinearLayout) view.findViewById(R.id.dvr_content);
        loadingView = (LoadingImage) view.findViewById(R.id.li_loading);
        // The arguments decide the mode. An ExtraInfo means the DIY base-package offer; otherwise
        // a songID is required. With neither, the generic error toast shows and the dialog closes.
        Bundle arguments = getArguments();
        if (arguments == null) {
            showMessage(null, true);
            return;
        }
        ExtraInfo extraInfo = (ExtraInfo) arguments.getSerializable("extraInfo");
        if (extraInfo != null) {
            // No tone to fetch: the base package is offered at the price the check returned.
            diyBasePackage = true;
            ringDetail = new RingDetail();
            ringDetail.userVoiceStatus = extraInfo.status;
            // basePkgPrice is the value getYuanBasePrice renders when updatePriceView(false) runs
            // next.
            ringDetail.basePkgPrice = NumberUtils.parseIntOrZero(extraInfo.price);
            // The base offer sets isMonthly to false, so a click orders type "1".
            updatePriceView(false);
            return;
        }
        songId = arguments.getString("songID");
        if (TextUtils.isEmpty(songId)) {
            showMessage(null, true);
            return;
        }
        setLoadingVisible(true);
        // The current user's phone number goes with the song id; the returned data carries the
        // state that picks the next step.
        JsonRequest<RingResult> request = new VideoRingDetailRequest(songId, LoginManager.getInstance().getCurrentUser().phoneno, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<RingResult> result = (ResponseEntity<RingResult>) response;
                setLoadingVisible(false);
                // If any layer of the response is missing, the dialog ends with the generic error.
                if (result == null || result.Result == null || result.Result.data == null) {
                    showMessage(null, true);
                    return;
                }
                ringDetail = result.Result.data;
                int state = ringDetail.getState();
                // Zero or negative states count as errors. Positive states not listed in the
                // switch leave the dialog open with its content unchanged.
                if (state <= 0) {
                    showMessage(null, true);
                    return;
                }
                switch (state) {
                    // States 1, 4 and 10 each show a toast and close the dialog without offering a
                    // purchase.
                    case 1:
                        ToastUtils.showMessage("请使用中国移动手机号设置");
                        dismissAllowingStateLoss();
                        break;
                    // State 2 offers the base package and state 3 the monthly package; both fill
                    // the price view and wait for a click.
                    case 2:
                        updatePriceView(false);
                        break;
                    case 3:
                        updatePriceView(true);
                        break;
                    case 4:
                        ToastUtils.showMessage("该视频已经是您的视频彩铃啦");
                        dismissAllowingStateLoss();
                        break;
                    // States 5 and 9 skip the purchase: a manage request of type 1 is sent for the
                    // tone straight away.
                    case 5:
                    case 9: {
                        final RingDetail detail = ringDetail;
                        final int manageType = 1;
                        // Cancels a manage request still pending, so only one is ever in flight.
                        if (manageRequest != null) {
                            manageRequest.cancelRequest();
                        }
                        setLoadingVisible(true);
                        manageRequest = new VideoRingManageRequest(LoginManager.getInstance().getCurrentUser().phoneno, detail.toneId, manageType, new DefaultResponseDelivery1<RingManageResult>(new DefaultResponseDelivery1.ResponseListener() {
                            @Override
                            public void onResponseSuccess(Object response) {
                                ResponseEntity<RingManageResult> result = (ResponseEntity<RingManageResult>) response;
                                setLoadingVisible(false);
                                // retCode "000000" is the only success. Any other code, or a null
                                // Result, shows the server message or a default one and closes the
                                // dialog.
                                if (result.Result == null || !TextUtils.equals(result.Result.retCode, "000000")) {
                                    showManageFailure(result, false);
                                    return;
                                }
                                // On success, the local detail's status is updated, the dialog
                                // closes, and the RingManageResult is posted on the EventBus for
                                // other subscribers.
                                if (manageType == 1) {
                                    detail.userVoiceStatus = "0004";
                                    ToastUtils.logAndShow("视频彩铃设置成功");
                                    VideoRingDetailDialogFragment.this.dismissAllowingStateLoss();
                                }
                                EventBus.getDefault().post(result.Result);
                            }

                            // Hides the loader; when the delivery marks the failure as silent,
                            // nothing is shown and the dialog stays open.
                            private void showManageFailure(ResponseEntity<RingManageResult> response, boolean isSilent) {
                                setLoadingVisible(false);
                                if (!isSilent) {
                                    String prompt = TextUtils.isEmpty(response.Message)
                                            ? "视频彩铃设置失败，请稍后重试..." : response.Message;
                                    VideoRingDetailDialogFragment.this.showMessage(prompt, true);
                                }
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                setLoadingVisible(false);
                                showMessage(null, true);
                            }

                            @Override
                            public void onResponseFailed(Object response, boolean isSilent) {
                                showManageFailure((ResponseEntity<RingManageResult>) response, isSilent);
                            }
                        }));
                        manageRequest.postRequest();
                        // Handed to addRequest after posting, in the same order used for every
                        // request in this class.
                        addRequest(manageRequest);
                        break;
                    }
                    case 10:
                        ToastUtils.showMessage("资源已下线，无法订购");
                        dismissAllowingStateLoss();
                        break;
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                setLoadingVisible(false);
                showMessage(null, true);
            }

            @Override
            public void onResponseFailed(Object response, boolean isSilent) {
                setLoadingVisible(false);
                showMessage(null, true);
            }
        }));
        request.postRequest();
        addRequest(request);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when the loader toggles.
     */
    private void setLoadingVisible(boolean visible){
        loadingView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * An empty or null message falls back to the generic error text; isDismiss decides whether the
     * dialog closes afterwards.
     */
    final void showMessage(String message, boolean isDismiss) {
        ToastUtils.logAndShow(TextUtils.isEmpty(message) ? "数据错误，请稍后再试" : message);
        if (isDismiss) dismissAllowingStateLoss();
    }

    /**
     * show picks the monthly texts and price (true) or the base-package texts and price (false).
     * Either way the content becomes visible, and isMonthly records the choice for the order and
     * the status polls.
     */
    private void updatePriceView(boolean show) {
        isMonthly = show;
        if (show) {
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.open_video_ring_hint);
            subTitleView.setText(R.string.video_ring_yue);
            priceView.setText(ringDetail.getYuanMonthPkgPrice());
            agreementView.setText(R.string.video_ring_buy_agreement);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.open_basics_video_ring_hint);
            subTitleView.setText(R.string.video_ring_function);
            priceView.setText(ringDetail.getYuanBasePrice());
            agreementView.setText(R.string.video_ring_buy_basic_agreement);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dvr_open_now) {
            return;
        }
        // Type "2" is the monthly package and "1" the base one, matching the codes listed above
        // the polling code.
        if (isMonthly) submitOrder("2");
        else submitOrder("1");
    }

    /**
     * Holds the latest status query, so each QueryRunnable cancels the previous one before posting
     * its own.
     */
    private JsonRequest orderRequest;

    /**
     * Creates the order with status "1" and no order id; the later status query reuses the same
     * toneId and type, with status "2".
     */
    private void submitOrder(final String orderType) {
        setLoadingVisible(true);
        JsonRequest<VideoRingOrder> request = new VideoRingOrderRequest(ringDetail.toneId, LoginManager.getInstance().getCurrentUser().phoneno, "1", orderType, null, new DefaultResponseDelivery1<VideoRingOrder>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<VideoRingOrder> result = (ResponseEntity<VideoRingOrder>) response;
                setLoadingVisible(false);
                // Creation fails on a null Result or any retCode other than "000000". The message
                // is shown, but the dialog stays open so the button can be pressed again.
                if (result.Result == null || !TextUtils.equals(result.Result.retCode, "000000")) {
                    showOrderFailure(result);
                    return;
                }
                final VideoRingOrder orderResult = result.Result;
                // The product name depends on the order type. The returned OrderInfo supplies the
                // order id, price, ids and isMonthly flag used by the payment step.
                final  OrderInfo orderInfo = orderResult.toOrderInfo("1".equals(orderType) ? "视频彩铃基础会员" : "彩铃包月");
                // The loader shows again while the pay SDK looks up the purchase policy; its
                // callback hides it on either outcome.
                setLoadingVisible(true);
                final CommonInfo commonInfo = new CommonInfo();
                // CommonInfo and PayInfo carry the same order id and price; PayInfo gets productId
                // for a monthly order and contentId otherwise.
                commonInfo.setOrderId(orderInfo.order);
                commonInfo.setPrice(String.valueOf(orderInfo.price));
                commonInfo.setTel(LoginManager.getInstance().getCurrentUser().phoneno);
                commonInfo.setcType("1");
                commonInfo.setMonthly(orderInfo.isMonthly);
                commonInfo.setOperType("0");
                commonInfo.setSyn(true);
                PayInfo payInfo = new PayInfo();
                payInfo.setOrderId(orderInfo.order);
                payInfo.setPrice(String.valueOf(orderInfo.price));
                SettingsManager.getInstance();
                payInfo.setChannelId(SettingsManager.getMobChannelId());
                payInfo.setCpId(orderInfo.cpId);
                if(orderInfo.isMonthly){
                    payInfo.setProductId(orderInfo.productId);
                }else{
                    payInfo.setContentId(orderInfo.contentId);
                }
                payInfo.setVasType("1");
                payInfo.setSpCode(orderInfo.spId);
                final PayInfo payInfo2 = payInfo;
                final PayInfo[] payInfos = {payInfo2};
                // The policy callback picks the payment screen. vaspCode "1" opens the confirm
                // activity with a description, any other code opens the second pay activity, and a
                // resultCode other than 1 only shows a failure toast.
                MiguSdk.queryPolicy(getContext(), commonInfo, payInfos, new CallBack.IPolicyCallback() {
                    @Override
                    public void onResult(int resultCode, String orderId, String vaspCode, boolean flag) {
                        // Logs the callback arguments and the order fields that were sent, to
                        // trace the payment.
                        Log.e("pay-t",resultCode+"-----"+orderId+"-----"+vaspCode+"-----"+flag);
                        Log.i("pay-t","订单号："+commonInfo.getOrderId()+";手机号："+commonInfo.getTel()+";渠道号："+ payInfo2.getChannelId()+";商品号："+(orderInfo.isMonthly?payInfo2.getProductId():payInfo2.getContentId())+";价格："+ payInfo2.getPrice());
                        //获取成功之后做对应的处理
                        if (resultCode == 1) {
                            ToastUtils.logAndShow("获取订购策略成功");
                            //获取订购类型1
                            if (TextUtils.equals(vaspCode, "1")) {
                                // With a negative request code no result comes back; the status
                                // check starts from a RingPayEvent instead.
                                PhonePayConfirmActivity_.intent(VideoRingDetailDialogFragment.this)
                                        .orderInfo(orderInfo)
                                        .desc(orderInfo.desc)
                                        .price((double) orderInfo.price)
                                        .startForResult(-1);
                            }
                            //获取订购类型2
                            else {
                                PhonePayActivity2_.intent(VideoRingDetailDialogFragment.this)
                                        .orderInfo(orderInfo)
                                        .price((double) orderInfo.price)
                                        .startForResult(-1);
                            }
                        } else {
                            ToastUtils.logAndShow("获取订购策略失败");
                        }
                        setLoadingVisible(false);
                    }
                });
            }

            // Order-creation failures keep the dialog open (showMessage with false), unlike detail
            // and query failures.
            private void showOrderFailure(ResponseEntity<VideoRingOrder> response) {
                setLoadingVisible(false);
                String prompt = TextUtils.isEmpty(response.Message)
                        ? "生成订单失败，请稍后再试" : response.Message;
                showMessage(prompt, false);
            }

            @Override
            public void onResponseError(VolleyError error) {
                setLoadingVisible(false);
                // A network error while creating the order shows the generic text and also leaves
                // the dialog open.
                showMessage(null, false);
            }

            @Override
            public void onResponseFailed(Object response, boolean isSilent) {
                showOrderFailure((ResponseEntity<VideoRingOrder>) response);
            }
        }));
        request.postRequest();
        addRequest(request);
    }

    /*
    * type	String	订购类型	必须	1:基础彩铃 2:彩铃包月
    * orderId	String	订单ID	非必须	当status=2时候，该字段携带来查询订购状态
    * status	String	状态	必须	1:创建订购 2:查询状态
    * */

    int queryCount;

    /**
     * Each RingPayEvent resets the attempt count and starts polling after one second; the event's
     * ringId is used as the query's order id.
     */
    public void onEventMainThread(RingPayEvent event) {
        queryCount = 0;
        handler.postDelayed(new QueryRunnable(event.ringId), 1000);
        setLoadingVisible(true);
    }

    /**
     * Runs one status query; each retry schedules a new QueryRunnable with the same order id
     * rather than reusing this one.
     */
    class QueryRunnable implements Runnable {

        private String orderId;

        public QueryRunnable(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            // Only the newest query stays pending.
            if (orderRequest != null) orderRequest.cancelRequest();
            // Counts attempts since the last RingPayEvent. The first run makes it 1, and WAIT or
            // network errors retry every two seconds while it is 5 or less, so at most six queries
            // go out before the timeout.
            queryCount++;
            // Status "2" asks for the state of orderId, with the type taken from isMonthly as at
            // creation.
            orderRequest = new VideoRingOrderRequest(ringDetail.toneId, LoginManager
                    .getInstance().getCurrentUser().phoneno, "2", isMonthly ? "2" : "1", orderId,
                    new DefaultResponseDelivery1<VideoRingOrder>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseSuccess(Object response) {
                            ResponseEntity<VideoRingOrder> result = (ResponseEntity<VideoRingOrder>) response;
                            if (result.Result == null || !TextUtils.equals(result.Result.retCode, "000000")) {
                                showQueryFailure(result);
                                return;
                            }
                            // WAIT keeps polling until the attempt limit; FAIL and SUCCESS are
                            // final answers.
                            if (TextUtils.equals("WAIT", result.Result.orderStatus)) {
                                if (queryCount > 5) {
                                    setLoadingVisible(false);
                                    ToastUtils.logAndShow(isMonthly ? "更新订单数据超时，请到我的彩铃中查看数据" : "更新订单数据超时");
                                    VideoRingDetailDialogFragment.this.dismissAllowingStateLoss();
                                } else handler.postDelayed(new QueryRunnable(orderId), 2000);
                            } else if (TextUtils.equals("FAIL", result.Result.orderStatus)) {
                                // Only the DIY base-package instance reports the outcome as a
                                // RingtoneOrderStatusEvent, before the failure message closes the
                                // dialog.
                                if (diyBasePackage) {
                                    EventBus.getDefault().post(new RingtoneOrderStatusEvent(orderId, false));
                                }
                                showQueryFailure(result);
                            } else if (TextUtils.equals("SUCCESS", result.Result.orderStatus)) {
                                setLoadingVisible(false);
                                if (diyBasePackage) {
                                    EventBus.getDefault().post(new RingtoneOrderStatusEvent(orderId, true));
                                }
                                // Both success branches close the dialog; only the toast differs
                                // between monthly and base orders.
                                if (isMonthly) {
                                    ToastUtils.logAndShow("彩铃包月购买成功");
                                    VideoRingDetailDialogFragment.this.dismissAllowingStateLoss();
                                } else {
                                    ToastUtils.logAndShow("支付成功，权益到账可能有延迟，若重复提示开通，请稍后重试");
                                    VideoRingDetailDialogFragment.this.dismissAllowingStateLoss();
                                }
                            }
                        }

                        // Query failures always close the dialog, showing the server message or a
                        // default text.
                        private void showQueryFailure(ResponseEntity<VideoRingOrder> response) {
                            setLoadingVisible(false);
                            String prompt = TextUtils.isEmpty(response.Message)
                                    ? "订单查询失败，请稍后再试" : response.Message;
                            VideoRingDetailDialogFragment.this.showMessage(prompt, true);
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            // Network errors retry on the same two-second schedule and share the
                            // attempt limit with WAIT.
                            if (queryCount > 5) {
                                setLoadingVisible(false);
                                VideoRingDetailDialogFragment.this.showMessage("订单查询失败，请稍后再试", true);
                            } else handler.postDelayed(new QueryRunnable(orderId), 2000);
                        }

                        @Override
                        public void onResponseFailed(Object response, boolean isSilent) {
                            showQueryFailure((ResponseEntity<VideoRingOrder>) response);
                        }
                    }));
            orderRequest.postRequest();
            addRequest(orderRequest);
        }
    }
}
