/*
 * Shows a QR code for paying for a goods item and polls the server until the payment is reported
 * as failed or successful. The subclass requests the QR code and, once it has stored a
 * transactionId, sends message 1001 to pollHandler. Each 1001 posts a CheckPayRequest for that
 * transactionId and schedules the next 1001 three seconds later. The loop ends when a check result
 * removes the pending 1001 and finishes the activity, or when onDestroy cancels the requests and
 * clears the handler's queue.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.request.OrderParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPayResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.CheckPayRequest;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.qrcode_pay_activity)
public class QrCodePayActivity extends BaseActivity {
    /**
     * Set from the QR response before polling starts; every poll sends it, and after success it is
     * passed on as the order id.
     */
    String transactionId;
    @Extra
    String goodsId;
    @Extra
    int payType;
    @ViewById(R.id.tv_title)
    TextView titleText;
    @ViewById(R.id.iv_qr)
    ImageView qrImage;
    @ViewById(R.id.li_loading)
    LoadingImage loadingView;
    JsonRequest qrCodeRequest;
    /**
     * Replaced on every poll tick, so only the most recent check request is held here and
     * cancelled in onDestroy.
     */
    private JsonRequest checkPayRequest;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkPayRequest != null) {
            checkPayRequest.cancelRequest();
        }
        qrCodeRequest.cancelRequest();
        // Dropping every queued message stops the 3-second loop; otherwise the handler would keep
        // posting check requests after the activity is gone.
        pollHandler.removeCallbacksAndMessages(null);
    }

    Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 查询支付结果，每3秒轮询一次
                case 1001:
                    checkPayRequest = new CheckPayRequest(transactionId, new DefaultResponseDelivery1<CheckPayResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CheckPayResult>>() {
                        @Override
                        public void onResponseSuccess(ResponseEntity<CheckPayResult> response) {
                            CheckPayResult result = response.Result;
                            // Only payType 3 (failure) and 4 (success) end polling; any other
                            // value falls through, so the 1001 queued at the end of the tick stays
                            // in place and checking continues.
                            switch (result.payType) {
                                case 3:
                                    // The next tick was already queued when this request was
                                    // posted, so it has to be removed here or one more check would
                                    // run.
                                    pollHandler.removeMessages(1001);
                                    ToastUtils.logAndShow("支付失败,请重试");
                                    finish();
                                    break;
                                case 4:
                                    ToastUtils.logAndShow("支付成功");
                                    pollHandler.removeMessages(1001);
                                    _setResult(1002);
                                    finish();
                                    if (SettingsManager.getInstance().isMobileDataActivity()) {
                                        Intent bindPhoneIntent = new Intent();
                                        bindPhoneIntent.setClass(QrCodePayActivity.this, PhoneNumberConfirmActivity_.class);
                                        bindPhoneIntent.putExtra("orderId", transactionId);
                                        bindPhoneIntent.putExtra("payType", OrderParam.PAY_TYPE_MIGU_THIRD_PARTY);
                                        startActivity(bindPhoneIntent);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onResponseFailed(ResponseEntity<CheckPayResult> response, boolean isTokenExpired) {

                        }

                        @Override
                        public void onResponseError(VolleyError error) {

                        }
                    }));
                    checkPayRequest.postRequest();
                    // This is scheduled right after posting, before any response arrives, so ticks
                    // come every 3000 ms whether or not the previous check has answered.
                    pollHandler.sendEmptyMessageDelayed(1001, 3000);
                    break;
            }
        }
    };

    /**
     * 解码base64为Bitmap，失败时返回null
     */
    public static Bitmap decodeBase64Bitmap(String base64Str) {
        // Stays null if the string is not valid Base64 or the bytes are not a decodable image,
        // because the exception is swallowed and decodeByteArray yields null for undecodable data.
        Bitmap bitmap = null;
        try {
            byte[] imageArray = Base64.decode(base64Str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageArray, 0,
                    imageArray.length);

        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

}
