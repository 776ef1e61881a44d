/*
 * Runs a TV payment confirmation screen that charges an order to the user's phone number through
 * the payment SDK. It starts from a ready OrderInfo extra or from goods extras; with goods, it
 * creates an order on the server, asks the SDK for an ordering policy and only then fills the
 * view. Pressing the confirm button, either directly or through a confirm dialog, builds random
 * sequence numbers and pay parameters and calls the SDK. On SDK success, ring orders post a
 * RingPayEvent and close, while other orders are confirmed by polling an OnTimePayStrategy or by a
 * PayResultRequest. The fields orderInfo, currentGoods, stbMode, phoneNo and price are shared by
 * these steps, so orderInfo must be set before refreshView or pay runs.
 */
package com.iflytek.aichang.tv.app;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetStbEvent;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.app.events.RingPayEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.controller.pay.strategy.OnTimePayStrategy;
import com.iflytek.aichang.tv.controller.pay.strategy.PayCallback2;
import com.iflytek.aichang.tv.controller.pay.strategy.PayResultCode;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.PayResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetOrderRequest;
import com.iflytek.aichang.tv.http.request.PayResultRequest;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.aichang.tv.starter.idle.IdleWorker;
import com.iflytek.aichang.tv.starter.idle.IdleWorkerManager;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayButton;
import com.zendarel.sdk.api.PayInfo;
import com.zendarel.sdk.api.VerifyInfo;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.phone_pay_confirm_activity)
public class PhonePayConfirmActivity extends BaseActivity {

    // Characters used to build the random SDK and fee request sequence numbers
    public static String[] RANDOM_CHARS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h",
            "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    /**
     * When supplied, order creation is skipped; otherwise createOrder stores the server's order
     * here. refreshView, pay and the result handlers all dereference it.
     */
    @Extra
    protected OrderInfo orderInfo;

    @Extra
    protected MoneyServiceGoods normalGoods;

    /**
     * Optional alternative goods. When present, loadCurrentGoods picks it over normalGoods only if
     * a set-top box id is known.
     */
    @Extra
    protected MoneyServiceGoods stbGoods;

    /**
     * Divided by 100 for display. createOrder overwrites it with the order's price.
     */
    @Extra
    protected double price;

    /**
     * 0 allows the button swap in refreshView on the alternate channel, and 2 selects the
     * ksong_member_info title and the polling path in requestPayResult. Other values take the
     * default branches.
     */
    @Extra
    protected int payType;

    /**
     * Shown on the screen and in the confirm dialog. It is overwritten from currentGoods whenever
     * goods extras drive the screen.
     */
    @Extra
    protected String goodsName;

    @ViewById(R.id.loading)
    LoadingImage loadingView;

    @ViewById(R.id.tv_order)
    TextView orderText;
    @ViewById(R.id.tv_goods_name)
    TextView goodsNameText;
    @ViewById(R.id.tv_price)
    TextView priceText;
    @ViewById(R.id.tv_sure)
    Button sureButton;
    @ViewById(R.id.tv_phone)
    TextView phoneText;
    @ViewById(R.id.pay_goods_title)
    TextView titleText;

    /**
     * Regenerated as 30 random characters on every pay attempt and handed to the SDK inside a
     * VerifyInfo.
     */
    String sdkSeq;
    String feeRequestSeq;

    /**
     * Reset to 0 on the goods path and set to the current time in milliseconds once the SDK
     * returns policy "1".
     */
    long policyTime;

    /**
     * 0 means normalGoods is charged without an STB id; 1 means stbGoods is charged and the STB id
     * and platform code are sent with the policy query.
     */
    private int stbMode;

    /**
     * Read from the current user at start and again on GetStbEvent; sent to the SDK and to the pay
     * result request.
     */
    String phoneNo;
    /**
     * The goods whose uuid creates the order and whose price, truncated to an int, is sent to the
     * SDK.
     */
    private MoneyServiceGoods currentGoods;

    @AfterViews
    final void showLaunchView() {
        // The button starts unfocusable; dispatchKeyEvent makes it focusable on the first key
        // press.
        sureButton.setFocusable(false);
        sureButton.setFocusableInTouchMode(false);
        // Requires a logged-in user; every later step reads the same current user.
        phoneNo = LoginManager.getInstance().getCurrentUser().phoneno;
        if (orderInfo != null) {
            refreshView();
        } else if (normalGoods != null) {
            policyTime = 0;
            if (stbGoods == null) {
                currentGoods = normalGoods;
                goodsName = currentGoods.name;
                stbMode = 0;
                createOrder();
            }else {
                // The STB id may still be pending, so goods choice and order creation wait for a
                // GetStbEvent instead of running now.
                if (LoginManager.getInstance().waitingStb) {
                    // wait for the STB id before choosing the goods
                    loadingView.setVisibility(View.VISIBLE);
                    // This is the only registration; onDestroy undoes it.
                    EventBus.getDefault().register(this);
                }else{
                    loadCurrentGoods();
                    createOrder();
                }
            }
        } else {
            // With neither an order nor goods there is nothing to pay for, so the screen shows an
            // error toast and closes.
            ToastUtils.logAndShow("配置错误，请重试");
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRet;
        if (event.getAction() == KeyEvent.ACTION_DOWN && null != sureButton && !sureButton.hasFocus()) {
            sureButton.setFocusable(true);
            sureButton.requestFocus();
            bRet = true;
        } else {
            bRet = super.dispatchKeyEvent(event);
        }

        return bRet;
    }

    /**
     * An empty or null STB id gives mode 0 and normalGoods; any other id gives mode 1 and
     * stbGoods. Both callers reach here only when stbGoods was supplied.
     */
    private void loadCurrentGoods() {
        stbMode = TextUtils.isEmpty(StbManager.getInstance().getStbId()) ? 0 : 1;
        if (stbMode == 0) {
            currentGoods = normalGoods;
        } else {
            currentGoods = stbGoods;
        }
        goodsName = currentGoods.name;
    }

    /**
     * EventBus delivers this on the main thread after the registration in showLaunchView. It
     * refreshes phoneNo and reselects the goods for the STB id now known.
     */
    public void onEventMainThread(GetStbEvent ev){
        phoneNo = LoginManager.getInstance().getCurrentUser().phoneno;
        loadCurrentGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only on the STB-waiting path, hence the check before unregistering.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // A strategy exists only after a payType 2 payment reached requestPayResult.
        if (payStrategy != null) {
            payStrategy.release();
        }
    }

    /**
     * Chains three steps: the server order request, the SDK policy query, then refreshView. A
     * failure at either stage hides the loading view and shows a toast, and the button gets no
     * click listener.
     */
    private void createOrder() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setHintText("生成订单中，请稍候");
        // Arguments are the user hash id, the goods uuid, the constant 3 and the user's phone
        // number.
        GetOrderRequest request = new GetOrderRequest(LoginManager.getInstance().getCurrentUser().getUserhashid(),
                currentGoods.uuid, 3, LoginManager.getInstance().getCurrentUser().phoneno,
                new DefaultResponseDelivery1<OrderInfo>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseError(final VolleyError error) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.logAndShow("订单获取失败，请重试");
                    }

                    @Override
                    public void onResponseFailed(final Object errorObject, boolean isNet) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.logAndShow("订单获取失败，请重试");
                    }

                    @Override
                    public void onResponseSuccess(final Object responseAbs) {
                        ResponseEntity responseEntity = (ResponseEntity) responseAbs;
                        if (responseEntity != null) {
                            // The displayed price now comes from the order, while the SDK receives
                            // currentGoods.price.
                            orderInfo = (OrderInfo) responseEntity.Result;
                            price = orderInfo.price;
                            // This local copy shadows the field, so the SDK objects below are
                            // built from this order.
                            final OrderInfo orderInfo = PhonePayConfirmActivity.this.orderInfo;
                            PhonePayConfirmActivity.this.loadingView.setHintText("正在获取支付策略，请等待");
                            loadingView.setVisibility(View.VISIBLE);
                            final CommonInfo commonInfo = new CommonInfo();
                            commonInfo.setOrderId(orderInfo.order);
                            // The cast truncates toward zero, so a goods price of 1999.9 is sent
                            // as "1999".
                            commonInfo.setPrice(String.valueOf((int) PhonePayConfirmActivity.this.currentGoods.price));
                            commonInfo.setTel(phoneNo);
                            // The platform code and STB id are added only in STB mode; in mode 0
                            // they stay unset.
                            if (!TextUtils.isEmpty(StbManager.getInstance().getStbId()) && stbMode != 0) {
                                commonInfo.setPlatformCode("YOUR_PLATFORM_CODE");
                            }
                            if (stbMode != 0) {
                                commonInfo.setStbId(StbManager.getInstance().getStbId());
                            }
                            commonInfo.setcType("1");
                            commonInfo.setMonthly(orderInfo.isMonthly);
                            commonInfo.setOperType("0");

                            commonInfo.setSyn(true);

                            final PayInfo payInfo = new PayInfo();
                            payInfo.setOrderId(orderInfo.order);
                            if (PhonePayConfirmActivity.this.currentGoods != null) {
                                payInfo.setPrice(String.valueOf((int) PhonePayConfirmActivity.this.currentGoods.price));
                            } else {
                                loadingView.setVisibility(View.GONE);
                                ToastUtils.logAndShow("价格获取错误，请重试");
                                finish();
                            }
                            payInfo.setChannelId(SettingsManager.getInstance().getMobChannelId());
                            payInfo.setCpId(orderInfo.cpId);
                            // Monthly orders identify the product by productId, one-off orders by
                            // contentId.
                            if (orderInfo.isMonthly) {
                                payInfo.setProductId(orderInfo.productId);
                            } else {
                                payInfo.setContentId(orderInfo.contentId);
                            }
                            payInfo.setVasType("1");
                            payInfo.setSpCode(orderInfo.spId);
                            // Queries the ordering policy for this single PayInfo; the callback
                            // decides whether the screen can be filled in.
                            MiguSdk.queryPolicy(PhonePayConfirmActivity.this, commonInfo, new PayInfo[]{payInfo},
                                    new CallBack.IPolicyCallback() {

                                        @Override
                                        public void onResult(int code, String platformOrderid, String policy, boolean control) {
                                            Log.e("pay-t", code + "-----" + platformOrderid + "-----" + policy + "-----" + control);
                                            Log.i("pay-t", "订单号：" + commonInfo.getOrderId() + ";手机号：" + commonInfo.getTel() + ";渠道号："
                                                    + payInfo.getChannelId() + ";商品号：" + payInfo.getProductId() + ";价格：" + payInfo.getPrice());

                                            // Success needs both code 1 and policy "1". On the
                                            // goods path, refreshView is reached and the confirm
                                            // button gets its click listener only through this
                                            // branch.
                                            if (code == 1) {
                                                ToastUtils.logAndShow("获取订购策略成功");
                                                if (TextUtils.equals(policy, "1")) {
                                                    policyTime = System.currentTimeMillis();
                                                    refreshView();
                                                } else {
                                                    ToastUtils.logAndShow("一键订购配置存在问题，获取订购策略失败");
                                                }
                                            } else {
                                                ToastUtils.logAndShow("获取订购策略失败");
                                            }
                                            // Runs after every outcome, so the loading view never
                                            // stays visible after the query returns.
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                        } else {
                            ToastUtils.logAndShow("订单获取失败，请重试");
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                }));
        addRequest(request.postRequest());
    }

    /**
     * Created lazily in requestPayResult, reused across later payment attempts, and released in
     * onDestroy.
     */
    OnTimePayStrategy payStrategy;

    /**
     * Fills the screen from orderInfo and attaches the click and key listeners to the confirm
     * button.
     */
    final void refreshView() {
        if (!orderInfo.isRing && payType == 0) {
            // Removes the laid-out button and puts a plain Button in its place with the same
            // layout params. Because the new button is not a PayButton, clicks take the confirm
            // dialog branch below. sureButton is reassigned so every listener below attaches to
            // the new view.
            if (ChannelChecker.getInstance().isAlternateChannel()) {
                ViewGroup.LayoutParams layoutParams = sureButton.getLayoutParams();
                ViewGroup parent = (ViewGroup)sureButton.getParent();
                parent.removeView(sureButton);
                Button button = new Button(this);
                parent.addView(button, layoutParams);
                button.setBackgroundResource(R.drawable.pay_button_selector);
                sureButton = button;
                sureButton.requestFocus();
            }
        }
        // payType 2 wins first, then ring or video ring orders, and any other order gets the
        // platinum title.
        titleText.setText(payType == 2 ? R.string.ksong_member_info : (orderInfo.isRing || orderInfo.isVideoRing) ? R.string.ring_member_info : R.string.platinum_member_info);
        phoneText.setText(phoneNo);
        orderText.setText("订单号：" + orderInfo.order);
        goodsNameText.setText("商品名称：" + goodsName);
        // For example, price 1500 gives 15.0, displayed as "15.0元".
        double total = price / 100.0;
        priceText.setText(total + "元");
        // A PayButton pays on click; any other button first shows a confirm dialog.
        if (sureButton instanceof PayButton) {
            sureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pay();
                }
            });
        } else {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a fresh confirm dialog on each click, showing the goods name and the
                    // price divided by 100.
                    final Dialog dialog = new Dialog(PhonePayConfirmActivity.this, R.style.DialogVip);
                    final View contentView = LayoutInflater.from(PhonePayConfirmActivity.this).inflate(R.layout.dialog_make_sure, null);
                    final TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
                    final TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
                    final Button btSure = (Button) contentView.findViewById(R.id.bt_sure);
                    final Button btCancel = (Button) contentView.findViewById(R.id.bt_cancel);
                    dialog.setContentView(contentView);
                    dialog.show();
                    tvName.setText(goodsName);
                    tvPrice.setText(String.valueOf(price / 100.0));
                    btSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.logAndShow("正在支付请稍后");
                            pay();
                            dialog.dismiss();
                        }
                    });
                    // The confirm button stays unfocusable until the idle worker has moved focus
                    // to cancel, so focus starts on cancel.
                    btSure.setFocusable(false);
                    btCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    IdleWorkerManager.getInstance().addWorker(new IdleWorker(PhonePayConfirmActivity.this) {
                        @Override
                        public void run() {
                            btCancel.requestFocus();
                            btSure.setFocusable(true);
                        }
                    });
                }
            });
        }
        // D-pad presses are consumed and play a short shake, so focus never moves off the confirm
        // button. Other keys fall through.
        sureButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                boolean handle = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    // Cancels any running shake so only one animator drives the button at a time.
                    if (shakeAnimator != null) {
                        shakeAnimator.cancel();
                    }
                    shakeAnimator = new ValueAnimator();
                    shakeAnimator.setDuration(200);
                    // Swings -1 to 0 to 1 to 0 over 200 ms. A repeat count of 2 plays it three
                    // times, about 600 ms in all.
                    shakeAnimator.setFloatValues(-1, 0, 1, 0);
                    shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            // The offset is the fhd_20 dimension scaled by the animated value, and
                            // the rotation reaches at most one degree either way.
                            sureButton.setTranslationX(DeviceUtils.getDimensionPx(R.dimen.fhd_20) * value);
                            sureButton.setRotation(value * 1);
                        }
                    });
                    shakeAnimator.setRepeatCount(2);
                    shakeAnimator.start();
                    handle = true;
                }
                return handle;
            }
        });
    }

    private ValueAnimator shakeAnimator;

    /**
     * Set when an SDK payment starts and cleared in its callback, so repeated clicks cannot start
     * a second payment meanwhile.
     */
    boolean paying;

    /**
     * Starts one SDK payment and routes its result. Ring and video ring orders post a RingPayEvent
     * and close; other orders go on to requestPayResult.
     */
    private void pay() {
        if (!paying) {
            loadingView.setVisibility(View.VISIBLE);
            paying = true;
            EventReporter.getInstance().reportPayClick();
            VerifyInfo verifyInfo = new VerifyInfo();
            SecureRandom random = new SecureRandom();
            StringBuffer sdkSeqBuffer = new StringBuffer();
            StringBuffer feeSeqBuffer = new StringBuffer();
            // Each of the 30 positions takes an independent draw from the 35 symbols in
            // RANDOM_CHARS, one draw for each sequence.
            for (int i = 0; i < 30; i++) {
                int length = RANDOM_CHARS.length;
                sdkSeqBuffer.append(RANDOM_CHARS[random.nextInt(length)]);
                feeSeqBuffer.append(RANDOM_CHARS[random.nextInt(length)]);
            }
            sdkSeq = sdkSeqBuffer.toString();
            feeRequestSeq = feeSeqBuffer.toString();
            verifyInfo.setSdkSeq(sdkSeq);
            verifyInfo.setFeeRequestSeq(feeRequestSeq);
            // extra pay parameters differ for ring, on-time and member orders
            String payParams;
            // The layout depends on the order kind. Ring orders send hold2, the phone number, the
            // literal 1 and DID; on-time orders send "G;" and DID; any other order sends DID
            // followed by nine bars.
            if (orderInfo.isRing) {
                payParams = orderInfo.hold2 + ";" + LoginManager.getInstance().getCurrentUser().phoneno + ";1;" + orderInfo.DID;
            } else if (orderInfo.isPayOnTime) {
                payParams = "G;" + orderInfo.DID;
            } else {
                payParams = orderInfo.DID + "|||||||||";
            }
            Log.e("pay-t", "------" + payParams);
            // The SDK reports back through the callback below; the loading view stays up until
            // then.
            MiguSdk.setPayParams(this, "1", false, phoneNo, verifyInfo, payParams, "",
                    new CallBack.IPayCallback() {
                        @Override
                        public void onResult(int code, String result, String message) {
                            Log.e("pay-t", code + "-----" + result + "-----" + message);
                            loadingView.setVisibility(View.GONE);
                            // Cleared on every result, so a failed payment can be retried from the
                            // same screen.
                            paying = false;
                            if (code == 1) {
                                ToastUtils.logAndShow("支付成功");
                                // Ring and video ring orders end here with an event carrying the
                                // order id; only other orders ask the server to confirm the
                                // result.
                                if (!orderInfo.isRing && !orderInfo.isVideoRing) {
                                    requestPayResult(orderInfo.order);
                                } else {
                                    EventBus.getDefault().post(new RingPayEvent(orderInfo.order));
                                    finish();
                                }
                            } else {
                                ToastUtils.logAndShow("支付失败");
                            }
                        }
                    });
        }
    }

    /**
     * Confirms a non-ring payment with the server. payType 2 polls through OnTimePayStrategy and
     * closes on its pay status. Other types send one PayResultRequest, update the user's rights
     * and then close, directly or through a success dialog.
     */
    private void requestPayResult(final String order) {
        if (payType == 2) {
            // The strategy and its callback are built once; later calls only schedule another
            // poll.
            if (payStrategy == null) {
                payStrategy = new OnTimePayStrategy(getApplicationContext(), LoginManager.getInstance().getCurrentUser());
                payStrategy.callback = new PayCallback2() {
                    @Override
                    public final void onStatusObject(int type, Object result) {
                        // Only TYPE_PAY statuses are acted on: an object result counts as success
                        // and closes the screen, while a message only dismisses the waiting
                        // dialog.
                        if (PayResultCode.TYPE_PAY == type) {
                            DialogHelper.dismissWaitingDialog();
                            ToastUtils.logAndShow("付款成功");
                            _setResult(-1);
                            finish();
                        }
                    }

                    @Override
                    public final void onStatusMessage(int type, String message) {
                        if (PayResultCode.TYPE_PAY == type) {
                            DialogHelper.dismissWaitingDialog();
                        }
                    }
                };
            }
            payStrategy.schedulePoll();
        } else {
            // The request carries the user hash id, the order id, the new-phone pay type, the
            // constant 3, the phone number and an empty string.
            addRequest(new PayResultRequest(LoginManager.getInstance().getCurrentUser().getUserhashid(), order,
                    OrderParam.PAY_TYPE_NEW_PHONE, 3, phoneNo, "",
                    new DefaultResponseDelivery1<PayResult>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseFailed(Object errorObject, boolean isNet) {
                            DialogHelper.dismissWaitingDialog();
                            ToastUtils.showFailedToast(isNet);
                        }

                        @Override
                        public void onResponseSuccess(Object responseAbs) {
                            ResponseEntity responseEntity = (ResponseEntity) responseAbs;
                            DialogHelper.dismissWaitingDialog();
                            ToastUtils.logAndShow("付款成功");
                            List<VipService> vipServices = ((PayResult) responseEntity.Result).vipServices;
                            // When the server returns no services, a single placeholder with id -1
                            // and the order's description and monthly flag stands in, so the
                            // user's list is never left null or empty.
                            if (vipServices == null || vipServices.size() == 0) {
                                vipServices = new ArrayList<>();
                                vipServices.add(new VipService(-1L, orderInfo.desc, orderInfo.isMonthly));
                            }
                            // When this setting is on, the phone number confirmation screen is
                            // opened with the order id and pay type. This screen then continues as
                            // below.
                            if (SettingsManager.getInstance().isMobileDataActivity()) {
                                Intent intent = new Intent();
                                intent.setClass(PhonePayConfirmActivity.this, PhoneNumberConfirmActivity_.class);
                                intent.putExtra("orderId", order);
                                intent.putExtra("payType", OrderParam.PAY_TYPE_NEW_PHONE);
                                startActivity(intent);
                            }
                            LoginManager.getInstance().getCurrentUser().vipServices = vipServices;
                            EventBus.getDefault().post(new PaySuccessEvent());
                            // -1 equals Activity.RESULT_OK.
                            _setResult(-1);
                            NewRightsManager.getInstance().requestRights();
                            // The alternate channel shows a success dialog that closes the screen
                            // when dismissed; other channels close at once.
                            if (ChannelChecker.getInstance().isAlternateChannel()) {
                                showPaySuccessDialog("恭喜您正式成为星光K歌白金会员!");
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            DialogHelper.dismissWaitingDialog();
                        }
                    })).postRequest());
        }
    }

    /**
     * Shows the given message with a single button. The screen finishes on any dismissal of the
     * dialog, by the button or otherwise.
     */
    private void showPaySuccessDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.DialogVip);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_success, null);
        TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        Button btSure = (Button) contentView.findViewById(R.id.bt_sure);
        dialog.setContentView(contentView);
        dialog.show();
        tvName.setText(message);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
}
