/*
 * Dialog for buying timed VIP membership, billed to the logged-in user's phone number. initView
 * takes the goods from the "goods" argument. If the goods are missing or have no uuid, it requests
 * the goods list from the server, stores it in VipTimeManager and uses the first entry; on failure
 * it shows a toast and closes. Once the goods are known, showGoodsInfo displays the price, phone
 * number and validity. The order button starts an order through a PayStrategyProxy, whose status
 * callbacks switch the loading hint and close the dialog once the payment policy is obtained.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.controller.pay.strategy.PayCallback2;
import com.iflytek.aichang.tv.controller.pay.strategy.PayResultCode;
import com.iflytek.aichang.tv.controller.pay.strategy.OnTimePayStrategy;
import com.iflytek.aichang.tv.controller.pay.strategy.PayStrategyProxy;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.MoneyServiceResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetPayOnTimeMoneyServiceRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

public class TimeVipTelephoneBuyDialogFragment extends BaseTransparentDialogFragment implements View.OnClickListener, PayCallback2 {
    /*
        * 购买相关
        * */
    MoneyServiceGoods goods;
    private View changePhoneView;
    private View orderView;
    private View changePaymentView;
    private TextView phoneNumberView;
    private TextView payPriceView;
    private TextView vipTimeView;
    private AccessUserInfo userInfo;
    private PayStrategyProxy payStrategy;
    private LoadingImage loadingView;

    @Override
    protected int getLayout() {
        return R.layout.dialog_time_vip_telephone_buy;
    }

    @Override
    protected void initView(View view) {
        changePhoneView = view.findViewById(R.id.tvb_change_phone);
        orderView = view.findViewById(R.id.tvb_order);
        changePaymentView = view.findViewById(R.id.tvb_change_payment_method);
        phoneNumberView = (TextView) view.findViewById(R.id.tvb_phone_number);
        payPriceView = (TextView) view.findViewById(R.id.tvb_pay_price);
        vipTimeView = (TextView) view.findViewById(R.id.tvb_vip_time);
        loadingView = (LoadingImage) view.findViewById(R.id.loading);
        changePhoneView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        changePaymentView.setOnClickListener(this);
        goods = (MoneyServiceGoods) getArguments().getSerializable("goods");


        userInfo = LoginManager.getInstance().getCurrentUser();
        // The strategy receives the application context and the current user, and reports to this
        // dialog through onStatusObject and onStatusMessage.
        payStrategy = new PayStrategyProxy(new OnTimePayStrategy(getContext().getApplicationContext(), userInfo));
        payStrategy.setCallback(this);
        // Goods with an empty uuid count as missing, so they are fetched again from the server.
        if (goods != null && !TextUtils.isEmpty(goods.uuid)) {
            showGoodsInfo();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // stbFlag is 1 when StbManager has a set-top box id, otherwise 0.
            int stbFlag = TextUtils.isEmpty(StbManager.getInstance().getStbId()) ? 0 : 1;
            addRequest(new GetPayOnTimeMoneyServiceRequest(userInfo.phoneno, stbFlag, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object failedObject, boolean isParseError) {
                    ToastUtils.logAndShowResource(R.string.load_goods_fail);
                    dismiss();
                }

                @Override
                public void onResponseSuccess(Object respObj) {
                    ResponseEntity response = (ResponseEntity) respObj;
                    // A null Result, a null list or an empty list is treated as a failed load.
                    if (response.Result != null && ((MoneyServiceResult) response.Result).list != null && ((MoneyServiceResult) response.Result).list.size() != 0) {
                        VipTimeManager.getInstance().setGoods(((MoneyServiceResult) response.Result).list);
                        goods = ((MoneyServiceResult) response.Result).list.get(0);
                        showGoodsInfo();
                    } else {
                        ToastUtils.logAndShowResource(R.string.load_goods_fail);
                        dismiss();
                    }

                }

                @Override
                public void onResponseError(VolleyError error) {
                    ToastUtils.logAndShowResource(R.string.load_goods_fail);
                    dismiss();
                }
            })).postRequest());
        }

    }

    final void showGoodsInfo() {
        loadingView.setVisibility(View.GONE);
        // Price is divided by 100.0, so a price of 1500 displays as "15.0".
        String price = getResources().getString(R.string.payment_amount, goods.price / 100.0 + "");
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.payment_amount_color));
        // Colors from index 5 to the end, so the first five characters of the payment_amount text
        // keep the default color.
        builder.setSpan(span, 5, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payPriceView.setText(builder);
        phoneNumberView.setText(userInfo.phoneno);
        vipTimeView.setText(getResources().getString(R.string.effective_time, goods.time));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvb_change_phone:
                // Logs out and opens the VIP login flow before this dialog closes.
                LoginManager.getInstance().logout();
                LoginManager.getInstance().requestVipLogin(getContext(), false, null);
                dismiss();
                break;
            case R.id.tvb_order:

                if (goods != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    // The hint stays visible until a status callback changes it or hides it.
                    loadingView.setHintText(getResources().getString(R.string.order_generation));
                    payStrategy.startOrder(goods);
                }
                break;
            case R.id.tvb_change_payment_method:
                if (goods != null) {
                    // The third-party pay dialog receives the same goods under the "goods" key,
                    // and this dialog closes once it is shown.
                    TimeVipThirdPayDialogFragment.Builder thirdPayBuilder = new TimeVipThirdPayDialogFragment.Builder();
                    thirdPayBuilder.goods = goods;
                    FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                    Bundle args = new Bundle();
                    args.putSerializable("goods", thirdPayBuilder.goods);
                    TimeVipThirdPayDialogFragment thirdPayDialogFragment = new TimeVipThirdPayDialogFragment();
                    thirdPayDialogFragment.setArguments(args);
                    thirdPayDialogFragment.show(supportFragmentManager, "TimeVipThirdPayDialogFr");
                    dismiss();
                }
                break;
        }
    }

    @Override
    public final void onStatusObject(int code, Object obj) {
        // A successful order moves the hint to fetching the payment policy; once the policy has
        // arrived, this dialog closes.
        if (PayResultCode.ORDER == code) {
            loadingView.setHintText(getResources().getString(R.string.getting_payment_policy));
            loadingView.setVisibility(View.VISIBLE);
        } else if (PayResultCode.PAYMENT_POLICY == code) {
            dismiss();
        }
    }

    @Override
    public final void onStatusMessage(int code, String message) {
        if (PayResultCode.ORDER == code) {
            // A non-empty message from the strategy takes precedence over the generic
            // order-failure text.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.logAndShow(message);
            } else {
                ToastUtils.logAndShowResource(R.string.order_generation_fail);
            }
            loadingView.setVisibility(View.GONE);
        } else if (PayResultCode.PAYMENT_POLICY == code) {
            ToastUtils.logAndShow(getResources().getString(R.string.getting_payment_policy_fail));
            loadingView.setVisibility(View.GONE);
        } else if (PayResultCode.UNSUPPORTED_NUMBER == code) {
            ToastUtils.logAndShowResource(R.string.only_support_cmcc_number);
            loadingView.setVisibility(View.GONE);
        }
    }

    public static class Builder {

        public MoneyServiceGoods goods;

        /**
         * goods may be left null, in which case initView loads the goods list from the server.
         */
        public final void show(FragmentManager fm) {
            Bundle args = new Bundle();
            args.putSerializable("goods", goods);
            TimeVipTelephoneBuyDialogFragment timeVipTelephoneBuyDialogFragment = new TimeVipTelephoneBuyDialogFragment();
            timeVipTelephoneBuyDialogFragment.setArguments(args);
            timeVipTelephoneBuyDialogFragment.show(fm, "TimeVipTelephoneBuyDial");
        }
    }
}
