/*
 * Shows a QR-code payment dialog for the timed VIP goods item passed in the "goods" argument.
 * initView wraps an OnTimePayStrategy for the current user in a PayStrategyProxy and registers
 * this fragment as its callback. Focusing the wechat or alipay button asks the proxy for a QR
 * code. Results then arrive through onStatusObject in sequence: the QR code is shown and polling
 * starts with its transaction id, a paid result schedules a user-info refresh, and the refreshed
 * user info closes the dialog. Every failure reported through onStatusMessage shows a toast and
 * closes the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.support.v4.app.BaseTransparentDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.strategy.OnTimePayStrategy;
import com.iflytek.aichang.tv.controller.pay.strategy.PayCallback2;
import com.iflytek.aichang.tv.controller.pay.strategy.PayResultCode;
import com.iflytek.aichang.tv.controller.pay.strategy.PayStrategyProxy;
import com.iflytek.aichang.tv.http.entity.response.GetQrcodeResult;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;

public class TimeVipThirdPayDialogFragment extends BaseTransparentDialogFragment implements View.OnClickListener, View.OnFocusChangeListener, PayCallback2 {
    private LoadingImage loadingView;
    private TextView priceText;
    private TextView vipTimeText;
    private ImageView qrImage;
    private PayStrategyProxy payManager;
    private MoneyServiceGoods goods;

    @Override
    protected int getLayout() {
        return R.layout.dialog_time_vip_wechat_buy;
    }

    @Override
    protected void initView(View view) {
        final View wechatButton = view.findViewById(R.id.bt_wechat);
        final View alipayButton = view.findViewById(R.id.bt_alipay);
        View changPaymentMethodButton = view.findViewById(R.id.tvb_change_payment_method);
        priceText = (TextView) view.findViewById(R.id.tvb_pay_price);
        vipTimeText = (TextView) view.findViewById(R.id.tvb_vip_time);
        qrImage = (ImageView) view.findViewById(R.id.iv_qr);
        loadingView = (LoadingImage) view.findViewById(R.id.loading);
        wechatButton.setOnFocusChangeListener(this);
        alipayButton.setOnFocusChangeListener(this);
        changPaymentMethodButton.setOnClickListener(this);

        // The "goods" argument must be present, because every QR request and the switch to
        // telephone billing use this value.
        goods = (MoneyServiceGoods) getArguments().getSerializable("goods");
        payManager = new PayStrategyProxy(new OnTimePayStrategy(getContext().getApplicationContext(), LoginManager.getInstance().getCurrentUser()));
        payManager.setCallback(this);

        // Price is kept in hundredths and divided once for display, so 1990 shows as "19.9" and
        // 1000 shows as "10.0".
        priceText.setText(String.valueOf(goods.price / 100.0));
        vipTimeText.setText(getResources().getString(R.string.effective_time, goods.time));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvb_change_payment_method:
                // Hands the same goods to the telephone purchase dialog and closes this one, so
                // only one payment dialog stays open.
                TimeVipTelephoneBuyDialogFragment.Builder builder = new TimeVipTelephoneBuyDialogFragment.Builder();
                builder.goods = goods;
                builder.show(getActivity().getSupportFragmentManager());
                dismiss();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus starts a request, and each arrival on a pay button starts a new QR
        // request, so moving between the two buttons requests again.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.bt_wechat:
                    // 开始微信支付
                    loadingView.setVisibility(View.VISIBLE);
                    // The wechat button passes 2 and the alipay button passes 1. The loading view
                    // stays visible until a QR result or an error message comes back.
                    payManager.startQrCode(goods, 2);
                    break;
                case R.id.bt_alipay:
                    // 开始阿里支付
                    loadingView.setVisibility(View.VISIBLE);
                    payManager.startQrCode(goods, 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onStatusObject(int status, Object obj) {
        // Both QR result codes are handled the same way: the Base64 image is decoded into a
        // bitmap, and its transaction id is what the strategy polls for the payment outcome.
        if (PayResultCode.QRCODE_RESULT == status || PayResultCode.QRCODE_RESULT_ALT == status) {
            loadingView.setVisibility(View.GONE);
            GetQrcodeResult result = (GetQrcodeResult) obj;
            qrImage.setImageBitmap(Base64ImageUtils.decode(result.qrCodeImage));
            payManager.strategy.startCheckPolling(result.transactionId);
        } else if (PayResultCode.PAY_RESULT == status) {
            ToastUtils.showResource(R.string.pay_success);
            // The hint is set only if loading is not already showing; the scheduled poll then
            // waits for USER_INFO_RESULT to finish.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setHintText(R.string.update_user_info);
            }
            payManager.schedulePoll();
        } else if (PayResultCode.USER_INFO_RESULT == status) {
            loadingView.setVisibility(View.GONE);
            ToastUtils.showResource(R.string.update_user_info_success);
            dismiss();
        }
    }

    @Override
    public final void onStatusMessage(int status, String msg) {
        // A QR failure shows the server message when it has text and a generic string otherwise.
        if (PayResultCode.QRCODE_RESULT == status || PayResultCode.QRCODE_RESULT_ALT == status) {
            loadingView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(msg)) ToastUtils.show(msg);
            else ToastUtils.showResource(R.string.get_qrcode_fail);
            dismiss();
        } else if (PayResultCode.PAY_RESULT == status) {
            ToastUtils.showResource(R.string.pay_fail);
            dismiss();
        } else if (PayResultCode.USER_INFO_RESULT == status) {
            ToastUtils.showResource(R.string.update_user_info_fail);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the strategy created in initView when the fragment is destroyed, however the
        // dialog was closed.
        payManager.strategy.release();
    }

    public static class Builder {
        MoneyServiceGoods goods;
    }
}
