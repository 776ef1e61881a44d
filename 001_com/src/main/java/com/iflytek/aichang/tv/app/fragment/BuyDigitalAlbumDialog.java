/*
 * A purchase dialog for a digital album (type 1) or a single digital-album song (type 2) shows the
 * item's name and price plus one button per supported pay type, then routes the purchase. The
 * "alipay" and "wx" buttons hand over to DigitalAlbumThirdPayDialog and close this one. Phone-bill
 * payment creates an order on the server, queries the MiguSdk pay policy and opens a phone-pay
 * activity. After a DigitalAlbumPayEvent it polls the order status until the order succeeds or
 * retries run out. Success and third-party success both end in onPaySuccess, and the
 * needResumePlay flag is passed on or cleared so only one party asks playback to resume.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainActivity;
import com.iflytek.aichang.tv.app.PhonePayActivity2_;
import com.iflytek.aichang.tv.app.PhonePayConfirmActivity_;
import com.iflytek.aichang.tv.app.events.AlbumPaySuccessEvent;
import com.iflytek.aichang.tv.app.events.DigitalAlbumPayEvent;
import com.iflytek.aichang.tv.app.events.DigitalAlbumThirdPayEvent;
import com.iflytek.aichang.tv.app.events.NeedResumePlay;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.controller.pay.strategy.PayRetCodes;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.AlbumOrderInquiryResult;
import com.iflytek.aichang.tv.http.entity.response.DigitalAlbumOrder;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.AlbumOrderInquiryRequest;
import com.iflytek.aichang.tv.http.request.AlbumOrderRequest;
import com.iflytek.aichang.tv.http.request.DigitalAlbumRequest;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicAlbumSingle;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.starter.action.IdleStarterAction;
import com.iflytek.aichang.tv.starter.idle.DependIdle;
import com.iflytek.aichang.tv.widget.FrameButton;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ThreadUtil;
import com.iflytek.utils.common.ToastUtil;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDigitalAlbumDialog extends BaseTransparentDialogFragment {
    LinearLayout payButtonContainer;
    LoadingImage loadingView;
    TextView nameView;
    TextView typeView;
    TextView priceView;
    TextView msgView;

    /**
     * Either passed in through the arguments or, when only an album id is given, replaced by the
     * album fetched in getAlbumDetail.
     */
    MusicAlbum album;
    int contentType;/*1 - 数字专辑 2 - 数专曲*/

    private String albumId;
    private MusicBean song;
    /**
     * True only when the dialog was opened by album id; passed on to the success and third-party
     * dialogs.
     */
    private boolean fromSingle;
    /**
     * Whoever still holds this flag at onDestroy posts NeedResumePlay, so every hand-off to
     * another dialog clears it here.
     */
    private boolean needResumePlay;

    /**
     * Name shown in the dialog and passed to toOrderInfo when building the phone-bill order.
     */
    String itemName;
    /**
     * Price in cents; refreshInfo divides by 100 for display.
     */
    int itemPrice;
    /**
     * Id sent with the phone-bill order: the album's zyAlbumId as a string for type 1, the song's
     * zySongId for type 2.
     */
    String orderTargetId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the whole attach period so the pay-result events reach this dialog;
        // onDetach undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Drops any pending order inquiry and cancels the one in flight, so a poll never runs
        // against a detached dialog.
        handler.removeCallbacksAndMessages(null);
        if (inquiryRequest != null) {
            inquiryRequest.cancelRequest();
        }
    }

    /**
     * Posted when a third-party payment completes; it takes the same success path as a confirmed
     * phone-bill order.
     */
    public void onEventMainThread(DigitalAlbumThirdPayEvent event) {
        onPaySuccess();
    }

    /**
     * Shows the matching success dialog, tells MusicPlayer the album or song is now owned,
     * broadcasts AlbumPaySuccessEvent and closes. For songs it also sets songBuy to "1" on the
     * shared MusicBean so callers holding that object see it as bought.
     */
    @SuppressWarnings("ConstantConditions")
    final void onPaySuccess() {
        if (contentType == 1) {
            BuyDigitalAlbumSuccessDialog.showForAlbum(getFragmentManager(), album, fromSingle, needResumePlay);
            MusicPlayer.getInstance().onAlbumBought(album.digitalInfo.zyAlbumId);
        } else {
            BuyDigitalAlbumSuccessDialog.showForSong(getFragmentManager(), album, song, needResumePlay);
            song.digitalInfo.songBuy = "1";
            MusicPlayer.getInstance().onSongBought(song.id);
        }
        // The success dialog has already received needResumePlay, so it is cleared here to stop
        // onDestroy from posting a second resume request.
        needResumePlay = false;
        EventBus.getDefault().post(new AlbumPaySuccessEvent(contentType, album, song));
        dismissAllowingStateLoss();
    }

    //付款成功后开始查询订单结果
    public void onEventMainThread(DigitalAlbumPayEvent event) {
        loadingView.setVisibility(View.VISIBLE);
        // Resetting the counter gives each payment its own budget of five inquiries, however many
        // polls an earlier payment used.
        retryCount = 0;
        scheduleOrderInquiry();
    }

    /**
     * Increments retryCount before posting, then queries the order 3000 ms later. It reads
     * orderInfo.order, so queryPolicyAndPay must have run first. Trace: the event sets 0, the
     * first call makes it 1, each unfinished answer schedules again while the count is below 5. At
     * 5 the dialog gives up, so at most five inquiries run, about 15 seconds of delays.
     */
    final void scheduleOrderInquiry() {
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Kept in a field so onDetach can cancel the inquiry that is in flight.
                inquiryRequest = new AlbumOrderInquiryRequest(orderInfo.order, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<AlbumOrderInquiryResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<AlbumOrderInquiryResult> object, boolean isOfflineData) {
                        ToastUtil.show(contentType == 1 ? "您购买的数字专辑正在下发，请稍后重试" : "您购买的数专单曲正在下发，请稍后重试");
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<AlbumOrderInquiryResult> responseEntity) {
                        // Only a non-null result whose orderSuccess() is true counts as paid; a
                        // missing result is treated like a pending order and retried.
                        if (responseEntity.Result != null && ((AlbumOrderInquiryResult) responseEntity.Result).orderSuccess()) {
                            onPaySuccess();
                        } else {
                            if (retryCount < 5) {
                                //没成功，3秒后再试
                                scheduleOrderInquiry();
                            } else {
                                ToastUtil.show(contentType == 1 ? "您购买的数字专辑正在下发，请稍后重试" : "您购买的数专单曲正在下发，请稍后重试");
                                dismissAllowingStateLoss();
                            }

                        }
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        ToastUtil.show(contentType == 1 ? "您购买的数字专辑正在下发，请稍后重试" : "您购买的数专单曲正在下发，请稍后重试");
                        dismissAllowingStateLoss();
                    }
                })).postRequest();
            }
        }, 3000L);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_buy_digital_album;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    @SuppressLint("SetTextI18n")
    protected void initView(View view) {
        // The arguments come from the static show methods below. type picks which other keys are
        // read: "album_id" or "album" for 1, "song" for 2.
        Bundle args = getArguments();
        album = (MusicAlbum) args.getSerializable("album");
        contentType = args.getInt("type");
        fromSingle = args.getBoolean("from_single", false);
        needResumePlay = args.getBoolean("needResumePlay", false);
        if (contentType == 1) {
            albumId = args.getString("album_id");
            // With an album id the item fields stay unset here and are filled by getAlbumDetail
            // once the album has loaded.
            if (TextUtils.isEmpty(albumId)) {
                itemName = album.name;
                itemPrice = album.digitalInfo.getPrice();
                orderTargetId = String.valueOf(album.digitalInfo.zyAlbumId);
            }
        } else {
            song = (MusicBean) args.getSerializable("song");
            itemName = song.songName;
            itemPrice = song.digitalInfo.getPrice();
            orderTargetId = song.zySongId;
        }
        payButtonContainer = (LinearLayout) view.findViewById(R.id.pay_bt_root);
        loadingView = (LoadingImage) view.findViewById(R.id.loading);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        msgView = (TextView) view.findViewById(R.id.msg);
        // Buttons follow the order of the configured payTypes list, and any type missing from
        // payTypeMap gets no button.
        List<String> payTypes = CommonConfig.globalInstance().payTypes;
        payButtonContainer.removeAllViews();
        Map<String, String> payTypeMap = new HashMap<>();
        payTypeMap.put("alipay", "支付宝");
        payTypeMap.put("wx", "微信支付");
        payTypeMap.put("phoneBill", "话费支付");
        for (int i = 0; i < payTypes.size(); i++) {
            String type = payTypes.get(i);
            if (!payTypeMap.containsKey(type)) {
                continue;
            }
            FrameButton btn = new FrameButton(getContext());
            btn.setBackgroundDrawable(getResources().getDrawable((R.drawable.videoquality_unchoose_bg_10)));
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(0xFF333333);
            btn.setFocusable(true);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t2));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.fhd_564), (int) getResources().getDimension(R.dimen.fhd_80));
            if (i > 0) {
                lp.topMargin = (int) getResources().getDimension(R.dimen.fhd_24);
            }
            btn.setText(payTypeMap.get(type));
            // The tag carries the pay type key that payClickListener dispatches on.
            btn.setTag(type);
            btn.setOnClickListener(payClickListener);
            payButtonContainer.addView(btn, lp);
        }
        // The info rows are filled from the fetched album when an id was given, otherwise straight
        // away from the arguments.
        if (!TextUtils.isEmpty(albumId)) {
            getAlbumDetail(albumId);
        } else {
            refreshInfo();
        }
    }

    /**
     * Number of order inquiries scheduled for the current payment; read by the inquiry callback
     * against the limit of 5.
     */
    int retryCount = 0;
    /**
     * Created with the dialog, so it runs callbacks on the looper of the thread that built it.
     * onDetach clears every callback it holds.
     */
    private Handler handler = new Handler();
    private JsonRequest inquiryRequest;

    //只传了专辑id时，需要先获取对应的专辑
    @SuppressWarnings("unchecked")
    final void getAlbumDetail(String id) {
        loadingView.setVisibility(View.VISIBLE);
        // If the response has no usable album or digitalInfo, the loader is hidden but the info
        // rows are never filled, leaving name and price empty. Failed or errored requests close
        // the dialog with a toast instead.
        new DigitalAlbumRequest(id, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<MusicAlbumSingle>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<MusicAlbumSingle> responseEntity) {
                if (responseEntity.Result != null && responseEntity.Result.album != null && responseEntity.Result.album.digitalInfo != null && !responseEntity.Result.album.digitalInfo.isNull()) {
                    album = responseEntity.Result.album;
                    itemName = album.name;
                    itemPrice = album.digitalInfo.getPrice();
                    orderTargetId = String.valueOf(album.digitalInfo.zyAlbumId);
                    refreshInfo();
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponseFailed(ResponseEntity<MusicAlbumSingle> responseEntity, boolean b) {
                ToastUtil.show(contentType == 1 ? "您购买的数字专辑正在下发，请稍后重试" : "您购买的数专单曲正在下发，请稍后重试");
                dismissAllowingStateLoss();
            }

            @Override
            public void onResponseError(VolleyError error) {
                ToastUtil.show(contentType == 1 ? "您购买的数字专辑正在下发，请稍后重试" : "您购买的数专单曲正在下发，请稍后重试");
                dismissAllowingStateLoss();
            }
        })).postRequest();
    }

    /**
     * Fills the type, message, name and price rows from contentType, itemName and itemPrice, so
     * those fields must be set first.
     */
    final void refreshInfo() {
        if (contentType == 1) {
            typeView.setText("专辑");
            msgView.setText("购买专辑后即可畅享");
        } else {
            typeView.setText("单曲");
            msgView.setText("购买单曲后即可畅享");
        }
        nameView.setText(itemName);
        StringBuilder strBuilder = new StringBuilder();
        // itemPrice is in cents and is shown as a float: 990 becomes "￥9.9", 1000 becomes "￥10.0".
        strBuilder.append("￥").append(itemPrice / 100f);
        priceView.setText(strBuilder.toString());
    }

    /**
     * Third-party tags pass a pay channel code to DigitalAlbumThirdPayDialog: 1 for "alipay", 2
     * for "wx". Any other tag, which among the mapped types is only "phoneBill", creates a
     * phone-bill order on the server.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if ("alipay".equals(tag)) {
                if (contentType == 1) {
                    DigitalAlbumThirdPayDialog.showAlbumDialog(getFragmentManager(), contentType, 1, album, fromSingle, needResumePlay);
                } else {
                    DigitalAlbumThirdPayDialog.showSongDialog(getFragmentManager(), contentType, 1, song, needResumePlay);
                }
                // The third-party dialog now owns the resume request, so this dialog must not post
                // it again on destroy.
                needResumePlay = false;
                dismissAllowingStateLoss();
            } else if ("wx".equals(tag)) {
                if (contentType == 1) {
                    DigitalAlbumThirdPayDialog.showAlbumDialog(getFragmentManager(), contentType, 2, album, fromSingle, needResumePlay);
                } else {
                    DigitalAlbumThirdPayDialog.showSongDialog(getFragmentManager(), contentType, 2, song, needResumePlay);
                }
                needResumePlay = false;
                dismissAllowingStateLoss();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                // The order is created for the logged-in user's phone number; the loader stays
                // visible until one of the callbacks hides it.
                new AlbumOrderRequest(orderTargetId, UserCenter.getInstance().getUserInfo().phoneno, contentType,
                        new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<DigitalAlbumOrder>>() {
                            @Override
                            public void onResponseFailed(ResponseEntity<DigitalAlbumOrder> responseEntity, boolean b) {
                                showOrderError(responseEntity);
                            }

                            @Override
                            public void onResponseSuccess(ResponseEntity<DigitalAlbumOrder> entity) {
                                loadingView.setVisibility(View.GONE);
                                // The ret code in the raw response is checked before Result is
                                // parsed, so a non-mobile number gets its own message even when
                                // Result is empty.
                                if (JsonRequest.getRetCode(entity.RawData) == PayRetCodes.NOT_MOBILE_NUMBER) {
                                    ToastUtil.show("话费支付只支持移动号码，请选择其它支付方式");
                                } else if (entity.Result == null || !TextUtils.equals(entity.Result.retCode, "000000")) {
                                    showOrderError(entity);
                                } else {
                                    // Shown again because gotoPay runs a network policy query; the
                                    // policy callback hides it.
                                    loadingView.setVisibility(View.VISIBLE);
                                    gotoPay(entity.Result);
                                }
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                ToastUtil.show("获取订单失败,请重试");
                                loadingView.setVisibility(View.GONE);
                            }

                            // Prefers the server's Message for the toast and falls back to the
                            // generic order-failed text.
                            private void showOrderError(ResponseEntity<DigitalAlbumOrder> entity) {
                                if (!TextUtils.isEmpty(entity.Message)) {
                                    ToastUtil.show(entity.Message);
                                } else {
                                    ToastUtil.show("获取订单失败,请重试");
                                }
                                loadingView.setVisibility(View.GONE);
                            }

                        })).postRequest();
            }
        }
    };

    @DependIdle(value = IdleStarterAction.class, isUrgent = true)
    final void gotoPay(DigitalAlbumOrder order) {
        queryPolicyAndPay(order);
    }

    /**
     * Set by queryPolicyAndPay and read later by the order inquiry poll, so it always belongs to
     * the most recent phone-bill order.
     */
    OrderInfo orderInfo;

    @SuppressWarnings("ConstantConditions")
    final void queryPolicyAndPay(final DigitalAlbumOrder order) {
        // CommonInfo and PayInfo both take the order id and price from this OrderInfo, and the
        // same object is passed to the pay activities.
        orderInfo = order.toOrderInfo(itemName, contentType);
        final CommonInfo commonInfo = new CommonInfo();
        commonInfo.setOrderId(orderInfo.order);
        commonInfo.setPrice(String.valueOf(orderInfo.price));
        commonInfo.setTel(UserCenter.getInstance().getUserInfo().phoneno);
        commonInfo.setcType("1");
        commonInfo.setMonthly(orderInfo.isMonthly);
        commonInfo.setOperType("0");
        commonInfo.setSyn(true);
        final PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(orderInfo.order);
        payInfo.setPrice(String.valueOf(orderInfo.price));
        payInfo.setChannelId(SettingsManager.getInstance().getMobChannelId());
        payInfo.setCpId(orderInfo.cpId);
        payInfo.setProductId(orderInfo.productId);
        payInfo.setContentId(orderInfo.contentId);
        payInfo.setVasType("1");
        payInfo.setSpCode(orderInfo.spId);
        PayInfo[] payInfos = {payInfo};
        MiguSdk.queryPolicy(getContext(), commonInfo, payInfos, new CallBack.IPolicyCallback() {
            @Override
            public void onResult(int result, String errorCode, String biz, boolean isUniOrder) {
                // Logs the raw policy result and the order id, phone number, channel, content id
                // and price used for it.
                Log.e("pay-t", "" + result + "-----" + errorCode + "-----" + biz + "-----" + isUniOrder);
                Log.i("pay-t", "订单号：" + commonInfo.getOrderId() + ";手机号：" + commonInfo.getTel() + ";渠道号：" + payInfo.getChannelId() + ";商品号：" + payInfo.getContentId() + ";价格：" + payInfo.getPrice());
                loadingView.setVisibility(View.GONE);
                // result 1 means the policy query succeeded; biz "1" picks the confirmation screen
                // with title and description, and any other biz opens PhonePayActivity2_ directly.
                if (result == 1) {
                    if (TextUtils.equals(biz, "1")) {
                        PhonePayConfirmActivity_.intent(BuyDigitalAlbumDialog.this).orderInfo(orderInfo).desc(orderInfo.desc)
                                .price(orderInfo.price).title(contentType == 1 ? "数字专辑信息" : "数专单曲信息")
                                .startForResult(-1);
                    } else {
                        PhonePayActivity2_.intent(BuyDigitalAlbumDialog.this).orderInfo(orderInfo).price(orderInfo.price).startForResult(-1);
                    }
                } else {
                    // Only error code CT1003, and only when the dialog sits in MainActivity
                    // (needed for the Activity cast), starts a new SDK initialization. A status of
                    // 1 then reruns gotoPay with the same order; every other case ends in a toast.
                    if (TextUtils.equals(errorCode, "CT1003") && getContext() instanceof MainActivity) {
                        MiguSdk.initializeApp((Activity) getContext(), new CallBack.IInitCallBack() {
                            @Override
                            public void onResult(int status, String msg) {
                                Log.e("pay-sdk", status + "-----" + msg);
                                if ("1".equals(String.valueOf(status))) {
                                    gotoPay(order);
                                } else {
                                    ToastUtil.show("支付失败，请稍后再试");
                                }
                            }
                        });
                    } else {
                        ToastUtil.show("获取订购策略失败");
                    }
                }
            }
        });
    }

    /**
     * Opens the dialog for an album object already in hand, with from_single and needResumePlay
     * left at their false defaults.
     */
    public static void showAlbum(FragmentManager mgr, MusicAlbum album) {
        BuyDigitalAlbumDialog dialog = new BuyDigitalAlbumDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("album", album);
        dialog.setArguments(bundle);
        dialog.show(mgr, "BuyDigitalAlbumDialog");
    }

    /**
     * Opens the dialog for an album id without asking playback to resume later.
     */
    public static void showAlbumById(FragmentManager mgr, String albumId) {
        showAlbumByIdResume(mgr, albumId, false);
    }

    /**
     * The id path marks from_single as true and leaves "album" unset, so initView waits for
     * getAlbumDetail before showing any info.
     */
    public static void showAlbumByIdResume(FragmentManager mgr, String albumId, boolean needResumePlay) {
        BuyDigitalAlbumDialog dialog = new BuyDigitalAlbumDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("album_id", albumId);
        bundle.putBoolean("from_single", true);
        bundle.putBoolean("needResumePlay", needResumePlay);
        dialog.setArguments(bundle);
        dialog.show(mgr, "BuyDigitalAlbumDialog");
    }

    /**
     * Song purchase without a later resume of playback.
     */
    public static void showSong(FragmentManager mgr, MusicAlbum album, MusicBean song) {
        showSongResume(mgr, album, song, false);
    }

    /**
     * Type 2 needs both the owning album and the song: the song supplies the price and order id,
     * the album goes to the success dialog.
     */
    public static void showSongResume(FragmentManager mgr, MusicAlbum album, MusicBean song, boolean needResumePlay) {
        BuyDigitalAlbumDialog dialog = new BuyDigitalAlbumDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putSerializable("album", album);
        bundle.putSerializable("song", song);
        bundle.putBoolean("needResumePlay", needResumePlay);
        dialog.setArguments(bundle);
        dialog.show(mgr, "BuyDigitalAlbumDialog");
    }

    @SuppressWarnings("ConstantConditions")
    public static void showForCurrentAlbum(final boolean needResumePlay) {
        if (BaseActivity.topActivity instanceof BaseActivity) {
            showAlbumByIdResume(BaseActivity.topActivity.getSupportFragmentManager(), MusicPlayer.getInstance().getCurrentBean().digitalInfo.belongZyAlbumId, needResumePlay);
        } else {
            // 当前还没有可用的界面时，稍后重试
            ThreadUtil.runDelayed(100L, new Runnable() {
                @Override
                public void run() {
                    showForCurrentAlbum(needResumePlay);
                }
            });
        }
    }

    /**
     * Posts the resume request only if no success or third-party dialog took over the flag, so
     * playback is asked to resume once per purchase flow.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needResumePlay) {
            EventBus.getDefault().post(new NeedResumePlay(needResumePlay));
        }
    }


}
