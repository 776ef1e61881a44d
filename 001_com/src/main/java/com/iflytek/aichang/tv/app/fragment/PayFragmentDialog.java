/*
 * Transparent dialog that starts a purchase for goods passed through show(). initView reads the
 * goods from the arguments and builds a PayStrategyProxy for the current user with this dialog as
 * callback. It then starts the order directly when payType is negative, or opens the third-party
 * pay activity otherwise. The dialog dismisses itself on any resume after the first and on every
 * status message, and releases the strategy on destroy.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ThirdPayActivity_;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.strategy.PayCallback2;
import com.iflytek.aichang.tv.controller.pay.strategy.PayResultCode;
import com.iflytek.aichang.tv.controller.pay.strategy.PayStrategy;
import com.iflytek.aichang.tv.controller.pay.strategy.PayStrategyProxy;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

public class PayFragmentDialog extends BaseTransparentDialogFragment implements PayCallback2 {
    private PayStrategyProxy payStrategy;
    private MoneyServiceGoods goods;
    private LoadingImage loadingImage;
    /**
     * True until the first onResume; any later resume, such as returning from the pay page,
     * dismisses the dialog.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.iflytek_dialog_pay_vip;
    }

    @Override
    protected void initView(View view) {
        loadingImage = (LoadingImage) view.findViewById(R.id.loading);
        try {
            // A missing bundle or a value of another type throws here and is caught, leaving goods
            // null.
            goods = (MoneyServiceGoods) getArguments().getSerializable("goods");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goods == null) {
            dismiss();
        }
        loadingImage.setVisibility(View.VISIBLE);
        AccessUserInfo user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            dismiss();
        }
        payStrategy = new PayStrategyProxy(new PayStrategy(getContext(), user));
        payStrategy.setCallback(this);
        Context context = getContext();
        // negative pay type: order directly, otherwise go to the third-party pay page
        if (goods.payType < 0) {
            payStrategy.startOrder(goods);
        } else {
            // A negative request code makes Android start the activity without delivering a
            // result, so the return is seen through onResume.
            ThirdPayActivity_.intentBuilder(context)
                    .prepare()
                    .goods(goods)
                    .startForResult(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            dismiss();
        }
        firstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The strategy is released after the superclass teardown.
        payStrategy.strategy.release();
    }

    @Override
    public final void onStatusObject(int statusCode, Object o) {
        // Only the STRATEGY code shows a toast; the object is not used.
        if (statusCode == PayResultCode.STRATEGY)
            ToastUtils.logAndShow("获取订购策略成功");
    }

    @Override
    public final void onStatusMessage(int statusCode, String msg) {

        // ORDER and STRATEGY codes each get their own toast; every status message, whatever its
        // code, then closes the dialog.
        if(statusCode == PayResultCode.ORDER) {
            ToastUtils.logAndShow("订单获取失败，请重试");
        }
        else if(statusCode == PayResultCode.STRATEGY) {
            ToastUtils.logAndShow("获取订购策略失败");
        }

        dismiss();

    }

    public static void show(FragmentManager fm, MoneyServiceGoods goods) {
        PayFragmentDialog dialogFragment = new PayFragmentDialog();
        Bundle bundle = new Bundle();
        // Stored under the key initView reads back, so the two must stay the same.
        bundle.putSerializable("goods", goods);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "PayFragmentDialog");
    }
}
