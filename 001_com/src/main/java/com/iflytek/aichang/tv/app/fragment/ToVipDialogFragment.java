/*
 * Offers a choice of timed VIP goods before purchase and falls back to the general buy dialog
 * whenever no goods can be shown. initView takes the goods cached in the VipTimeManager singleton.
 * When that list is empty, it hides the content, requests goods for the current user's phone
 * number and starts a 3 second timeout on handler. A successful non-empty reply cancels the
 * timeout, stores the list in the manager and calls showGoods. An empty reply, an error, a failure
 * or the timeout each open the buy dialog for vipResource and dismiss. Clicking a goods button
 * passes that goods item to the telephone purchase dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Handler;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.MoneyServiceResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetPayOnTimeMoneyServiceRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;

import java.util.List;

public class ToVipDialogFragment extends BaseTransparentDialogFragment implements View.OnClickListener {
    /**
     * These are the goods that showGoods draws. onClick indexes into this list with each button's
     * tag, so it must be the list showGoods last rendered.
     */
    List<MoneyServiceGoods> goodsList;
    IVipResource vipResource;

    private LinearLayout contentLayout;
    private LoadingImage loadingView;

    VipTimeManager vipController;

    /**
     * Bound to the looper of the thread that creates the fragment, and used only for timeoutTask.
     */
    Handler handler = new Handler();

    /**
     * Runs 3 seconds after the goods request is posted unless a successful reply removes it first,
     * so a slow server still leads to the buy dialog.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            VipTimeManager.showBuyDialog(getContext(), vipResource);
            dismiss();
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.iflytek_dialog_jump_vip;
    }

    @Override
    protected void initView(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.djv_content);
        loadingView = (LoadingImage) view.findViewById(R.id.loading);

        vipResource = (IVipResource) getArguments().getSerializable("resource");

        vipController = VipTimeManager.getInstance();

        AccessUserInfo accessUserInfo = LoginManager.getInstance().getCurrentUser();
        goodsList = vipController.getGoods();
        if (goodsList == null || goodsList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            // Tells the server whether a set-top-box token exists: 1 when StbManager has a
            // non-empty token, 0 otherwise.
            int tokenFlag = TextUtils.isEmpty(StbManager.getInstance().getToken()) ? 0 : 1;
            addRequest(new GetPayOnTimeMoneyServiceRequest(accessUserInfo.phoneno, tokenFlag, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object o) {
                    ResponseEntity<MoneyServiceResult> responseEntity = (ResponseEntity<MoneyServiceResult>) o;
                    // Cancelling here keeps the timeout from opening the buy dialog on top of
                    // goods that are already shown.
                    handler.removeCallbacks(timeoutTask);
                    if (responseEntity.Result == null
                            || responseEntity.Result.list == null
                            || responseEntity.Result.list.size() == 0) {
                        VipTimeManager.showBuyDialog(getContext(), vipResource);
                        dismiss();
                    } else {
                        // Stores the list in the manager and keeps it locally for showGoods and
                        // onClick.
                        vipController.setGoods(responseEntity.Result.list);
                        goodsList = responseEntity.Result.list;
                        showGoods();
                    }
                }

                @Override
                public void onResponseError(VolleyError volleyError) {
                    VipTimeManager.showBuyDialog(getContext(), vipResource);
                    dismiss();
                }

                @Override
                public void onResponseFailed(Object response, boolean hasBeenToasted) {
                    VipTimeManager.showBuyDialog(getContext(), vipResource);
                    dismiss();
                }
            })).postRequest());
            handler.postDelayed(timeoutTask, 3 * 1000);
        } else {
            showGoods();
        }
    }

    /**
     * Rebuilds the content from goodsList as a centered tip, one button per goods tagged with its
     * index, and then an open-membership button. It is only called with a non-empty list, so child
     * 0 is the tip and child 1 is the first goods button.
     */
    final void showGoods() {
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Clearing first lets a repeated call redraw the content instead of appending duplicate
        // buttons.
        contentLayout.removeAllViews();
        TextView tip = new TextView(getContext());
        tip.setTextColor(getResources().getColor(R.color.c1));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t2));
        tip.setText(R.string.content_need_pay);
        tip.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        contentLayout.addView(tip, lp);
        for (int i = 0; i < goodsList.size(); i++) {
            MoneyServiceGoods goods = goodsList.get(i);
            Button btn = createGoodsButton();
            // onClick uses the index tag to map a button back to its goods, so the third button
            // has tag 2 and buys goodsList.get(2).
            btn.setTag(i);
            btn.setText(goods.name);
            btn.setOnClickListener(this);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.fhd_520),
                    (int) getResources().getDimension(R.dimen.fhd_88));
            // The first goods button gets the larger fhd_48 gap below the tip, while later goods
            // buttons and the membership button use fhd_18.
            if (i == 0) {
                lp2.topMargin = (int) getResources().getDimension(R.dimen.fhd_48);
            } else {
                lp2.topMargin = (int) getResources().getDimension(R.dimen.fhd_18);
            }
            contentLayout.addView(btn, lp2);
        }
        {
            // This button has no tag and its own listener, so the fragment's onClick, which acts
            // only on Integer tags, ignores it.
            Button btn = createGoodsButton();
            btn.setText(R.string.open_up_membership);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.fhd_520),
                    (int) getResources().getDimension(R.dimen.fhd_88));
            lp2.topMargin = (int) getResources().getDimension(R.dimen.fhd_18);
            contentLayout.addView(btn, lp2);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipTimeManager.getInstance().showBuyDialog(getContext(), vipResource);
                    dismiss();
                }
            });
        }
        // Posting delays the focus request until the new views are attached, and focus lands on
        // the first goods button.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                View child = contentLayout.getChildAt(1);
                if (child != null) {
                    child.requestFocus();
                }
            }
        });
    }

    private Button createGoodsButton() {
        Button button = new Button(getContext());
        button.setTextColor(0xff333333);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t2));
        button.setFocusable(true);
        button.setBackgroundResource(R.drawable.videoquality_unchoose_bg);
        return button;
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer tag are ignored.
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int goodsIndex = (int) tag;
            VipTimeManager.getInstance().showTelephoneBuyDialog(goodsList.get(goodsIndex), getActivity().getSupportFragmentManager());
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timeoutTask so it cannot open the buy dialog after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public static class ToVipDialogBuild {
        public IVipResource resource;
        public List<MoneyServiceGoods> goods;
    }
}
