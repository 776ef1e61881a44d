/*
 * Shows a scan-to-pay dialog for buying either a digital album or one digital song, then waits for
 * the payment to finish. initView reads the Bundle built by one of the two static show methods,
 * fills in the labels and posts an order request. A successful reply with a QR image draws the
 * image and starts the handler's delayed polling. Each poll sends an order inquiry; it either
 * schedules the next one or, once the order reports success, opens the success dialog, updates the
 * player and posts AlbumPaySuccessEvent before dismissing. onDestroy stops polling and posts
 * NeedResumePlay when that flag is still set.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.AlbumPaySuccessEvent;
import com.iflytek.aichang.tv.app.events.NeedResumePlay;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.AlbumOrderInquiryResult;
import com.iflytek.aichang.tv.http.entity.response.DigitalAlbumOrder;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.AlbumOrderInquiryRequest;
import com.iflytek.aichang.tv.http.request.AlbumOrderRequest;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.util.BitmapUtils;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 用微信或支付宝购买数字专辑
 */
public class DigitalAlbumThirdPayDialog extends BaseTransparentDialogFragment {


    private TextView platformLabel;
    private TextView title;
    private TextView name;
    private TextView nameHint;
    private TextView price;
    private TextView needPayPrice;
    ImageView qrImage;

    View loadingQr;

    /**
     * 1 means an album purchase; any other value is treated as a song purchase throughout the
     * dialog.
     */
    int type;
    /**
     * 1 selects the Alipay scan label and any other value the WeChat label; the value is also sent
     * with the order request.
     */
    private int platform;
    MusicAlbum album;
    MusicBean music;
    /**
     * Set only when the order reply carries a QR image; the polling handler reads order.order, so
     * polling must not start before this is set.
     */
    DigitalAlbumOrder order;
    /**
     * Price in hundredths of the displayed amount, as returned by digitalInfo.getPrice().
     */
    private int priceFen;
    private String displayName;
    /**
     * Item id sent with the order: the album's zyAlbumId as a string, or the song's zySongId.
     */
    private String bizId;
    /**
     * When true, onDestroy posts NeedResumePlay; it is cleared after a completed purchase because
     * the success dialog is handed the flag instead.
     */
    boolean needResumePlay;
    boolean fromSingle;

    @Override
    protected int getLayout() {
        return R.layout.fragment_digital_album_third_pay;
    }

    @Override
    protected void initView(View view) {
        loadingQr = view.findViewById(R.id.loading_qr);
        qrImage = (ImageView) view.findViewById(R.id.qr_img);

        title = ((TextView) view.findViewById(R.id.title));
        name = ((TextView) view.findViewById(R.id.name));
        nameHint = ((TextView) view.findViewById(R.id.name_hint));
        price = ((TextView) view.findViewById(R.id.price));
        needPayPrice = ((TextView) view.findViewById(R.id.need_pay_price));
        platformLabel = ((TextView) view.findViewById(R.id.platform));

        Bundle arguments = getArguments();
        // Without arguments, no labels are filled in and no order is requested.
        if (arguments != null) {
            type = arguments.getInt("type");
            platform = arguments.getInt("platform");
            needResumePlay = arguments.getBoolean("needResumePlay");
            fromSingle = arguments.getBoolean("from_single", false);
            Serializable tmp = arguments.getSerializable("album");
            if (tmp != null) {
                album = (MusicAlbum) tmp;
            }
            tmp = arguments.getSerializable("music");
            if (tmp != null) {
                music = (MusicBean) tmp;
            }

            // type must match the show method: type 1 reads album, which only showAlbumDialog
            // stores, and any other type reads music, which only showSongDialog stores.
            if (type == 1) {
                displayName = album.name;
                priceFen = album.digitalInfo.getPrice();
                bizId = String.valueOf(album.digitalInfo.zyAlbumId);
                title.setText("您正在购买 数字专辑");
                nameHint.setText("专辑：");
            } else {
                displayName = music.songName;
                priceFen = music.digitalInfo.getPrice();
                bizId = music.zySongId;
                title.setText("您正在购买 数专单曲");
                nameHint.setText("单曲：");
            }

            if (platform == 1) {
                platformLabel.setText("-支付宝扫码支付-");
            } else {
                platformLabel.setText("-微信扫码支付-");
            }
            name.setText(displayName);
            // Float division keeps the fraction: priceFen 1990 gives 19.9 and the label "￥19.9",
            // while 100 gives "￥1.0".
            String formatPrice = "￥" + priceFen / 100f;
            price.setText(formatPrice);
            needPayPrice.setText(formatPrice);
            loadingQr.setVisibility(View.VISIBLE);

            // The order is placed with the logged-in user's phone number, so UserCenter must
            // already hold a user.
            final AlbumOrderRequest albumOrderRequest = new AlbumOrderRequest(bizId, UserCenter.getInstance().getUser().phoneno, type, 1, platform, new DefaultResponseDelivery1<DigitalAlbumOrder>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object o, boolean b) {
                    handleFailure((ResponseEntity<DigitalAlbumOrder>) o);
                }

                @Override
                public void onResponseSuccess(Object o) {
                    ResponseEntity<DigitalAlbumOrder> result = (ResponseEntity<DigitalAlbumOrder>) o;
                    loadingQr.setVisibility(View.GONE);
                    // A reply counts as an order only when its retCode equals "000000"; anything
                    // else, including a missing Result, shows a toast and closes the dialog.
                    if (result.Result == null || !TextUtils.equals(result.Result.retCode, "000000")) {
                        handleFailure(result);
                        return;
                    }
                    DigitalAlbumOrder data = result.Result;
                    if (data != null) {
                        // A reply without a QR image leaves order unset, so polling never starts
                        // and the dialog stays open with no image.
                        if (!TextUtils.isEmpty(data.qrCodeImage)) {
                            order = data;
                            qrImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeBitmap(data.qrCodeImage)));
                            loadingQr.setVisibility(View.VISIBLE);
                            // The first inquiry runs three seconds after the QR code is drawn;
                            // handleMessage schedules each later one.
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }
                    loadingQr.setVisibility(View.GONE);
                }

                private void handleFailure(ResponseEntity<DigitalAlbumOrder> result) {
                    // The server's message is preferred for the toast, with a generic retry text
                    // as the fallback.
                    if (!TextUtils.isEmpty(result.Message)) {
                        ToastUtil.showToast(result.Message);
                    } else {
                        ToastUtil.showToast("获取订单失败,请重试");
                    }
                    loadingQr.setVisibility(View.GONE);
                    dismissAllowingStateLoss();
                }

                @Override
                public void onResponseError(VolleyError u) {
                    ToastUtil.showToast("获取订单失败,请重试");
                    loadingQr.setVisibility(View.GONE);
                    dismissAllowingStateLoss();
                }
            }));
            albumOrderRequest.postRequest();
            addRequest(albumOrderRequest);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needResumePlay)
            EventBus.getDefault().post(new NeedResumePlay(needResumePlay, (byte) 0));
        // Drops pending poll messages so no new inquiry is sent once the dialog is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // polls the order state every 3 seconds until it is paid
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each message sends one inquiry for the stored order; a failed or error response
                // schedules nothing, so polling ends there.
                new AlbumOrderInquiryRequest(order.order, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object response, boolean immediately) {

                    }

                    @Override
                    public void onResponseSuccess(Object o) {
                        ResponseEntity<AlbumOrderInquiryResult> response = (ResponseEntity<AlbumOrderInquiryResult>) o;
                        // Any reply without orderSuccess(), including a null Result, schedules the
                        // next inquiry three seconds later.
                        if (response.Result != null && response.Result.orderSuccess()) {
                            if (type == 1) {
                                BuyDigitalAlbumSuccessDialog.showForAlbum(getFragmentManager(), album, fromSingle, needResumePlay);
                                MusicPlayer.getInstance().onAlbumBought(album.digitalInfo.zyAlbumId);
                            } else {
                                BuyDigitalAlbumSuccessDialog.showForSong(getFragmentManager(), album, music, needResumePlay);
                                // Marks the song bean as bought, alongside telling the player
                                // through onSongBought.
                                music.digitalInfo.songBuy = "1";
                                MusicPlayer.getInstance().onSongBought(music.id);
                            }
                            needResumePlay = false;
                            // In the song path album is null, so subscribers receive only music.
                            EventBus.getDefault().post(new AlbumPaySuccessEvent(type, album, music));
                            dismissAllowingStateLoss();
                        } else {
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError err) {
                        err.printStackTrace();
                    }
                })).postRequest();
            }
            return false;
        }
    });

    /**
     * type should be 1 here, since only album is stored; fromSingle is passed on to the success
     * dialog.
     */
    public static void showAlbumDialog(FragmentManager fm, int type, int platform, MusicAlbum album, boolean fromSingle, boolean needResumePlay) {
        DigitalAlbumThirdPayDialog fragment = new DigitalAlbumThirdPayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("platform", platform);
        bundle.putSerializable("album", album);
        bundle.putBoolean("from_single", fromSingle);
        bundle.putBoolean("needResumePlay", needResumePlay);
        fragment.setArguments(bundle);
        fragment.show(fm, "DigitalAlbumThirdPayDia");
    }

    /**
     * type should be something other than 1, since only music is stored and album stays null for
     * the whole purchase.
     */
    public static void showSongDialog(FragmentManager fm, int type, int platform, MusicBean music, boolean needResumePlay) {
        DigitalAlbumThirdPayDialog fragment = new DigitalAlbumThirdPayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("platform", platform);
        bundle.putSerializable("music", music);
        bundle.putBoolean("needResumePlay", needResumePlay);
        fragment.setArguments(bundle);
        fragment.show(fm, "DigitalAlbumThirdPayDia");
    }


}
