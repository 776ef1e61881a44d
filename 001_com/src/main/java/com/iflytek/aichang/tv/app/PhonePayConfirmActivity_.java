/*
 * Launch wiring for the pay-confirm screen PhonePayConfirmActivity. onCreate copies extras into
 * fields, lets the superclass create itself, then sets the layout so the change notification
 * reaches onViewChanged, which passes control to the superclass's showLaunchView. IntentBuilder_
 * is the caller side: its setters and aliases write extras under the keys injectExtras_ reads. Its
 * startForResult sends the result back to a support fragment or to the starting activity.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the confirm-screen views and fills order fields from up to six extras before showLaunchView
 * runs.
 */
public final class PhonePayConfirmActivity_
        extends PhonePayConfirmActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Made the current notifier during onCreate, so this activity's listener registration lands on
     * it. Every setContentView overload notifies through it.
     */
    private final OnViewChangedNotifier onViewChanged_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChanged_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras go in before super.onCreate, so the fields are already set when the superclass
        // starts and are still there when showLaunchView reads them.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // showLaunchView runs from here through onViewChanged, after super.onCreate and after extras are set.
        setContentView(R.layout.phone_pay_confirm_activity);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChanged_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChanged_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChanged_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Before SDK level 5, a first, non-repeated Back press calls onBackPressed. The event still
     * goes to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        orderText = ((TextView) hasViews.findViewById(R.id.tv_order));
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.loading));
        phoneText = ((TextView) hasViews.findViewById(R.id.tv_phone));
        titleText = ((TextView) hasViews.findViewById(R.id.pay_goods_title));
        sureButton = ((Button) hasViews.findViewById(R.id.tv_sure));
        goodsNameText = ((TextView) hasViews.findViewById(R.id.tv_goods_name));
        priceText = ((TextView) hasViews.findViewById(R.id.tv_price));
        // showLaunchView is called only after all seven view fields are assigned. None of them is
        // null-checked here.
        showLaunchView();
    }

    /**
     * Some key names differ from the field names: payStrategy fills payType, serviceGoods fills
     * normalGoods and tvServiceGoods fills stbGoods. A missing key leaves its field untouched, so
     * without a price extra, price keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("goodsName")) {
                this.goodsName = extras_.getString("goodsName");
            }
            if (extras_.containsKey("orderInfo")) {
                this.orderInfo = ((OrderInfo) extras_.getSerializable("orderInfo"));
            }
            if (extras_.containsKey("payStrategy")) {
                this.payType = extras_.getInt("payStrategy");
            }
            if (extras_.containsKey("serviceGoods")) {
                this.normalGoods = ((MoneyServiceGoods) extras_.getSerializable("serviceGoods"));
            }
            if (extras_.containsKey("tvServiceGoods")) {
                this.stbGoods = ((MoneyServiceGoods) extras_.getSerializable("tvServiceGoods"));
            }
            if (extras_.containsKey("price")) {
                this.price = extras_.getDouble("price");
            }
        }
    }

    /**
     * Refreshes the fields from a new intent. showLaunchView does not run again unless the layout
     * is set again.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PhonePayConfirmActivity_.class);
        }

        /**
         * Takes its context from the fragment's host activity, so the fragment should be attached
         * when this runs. The fragment is kept so that startForResult returns the result to it.
         */
        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), PhonePayConfirmActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * The support fragment takes precedence, then an Activity context through ActivityCompat
         * with any stored options. Any other context only starts the screen and gets no result.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public IntentBuilder_ setGoodsName(String goodsName) {
            // Each setter writes one extra under the key injectExtras_ reads. For example,
            // setPayStrategy(2) arrives in the activity as payType 2.
            return super.extra("goodsName", goodsName);
        }

        public IntentBuilder_ setOrderInfo(OrderInfo orderInfo) {
            return super.extra("orderInfo", orderInfo);
        }

        public IntentBuilder_ setPayStrategy(int payStrategy) {
            return super.extra("payStrategy", payStrategy);
        }

        public IntentBuilder_ setServiceGoods(MoneyServiceGoods serviceGoods) {
            return super.extra("serviceGoods", serviceGoods);
        }

        public IntentBuilder_ setTvServiceGoods(MoneyServiceGoods tvServiceGoods) {
            return super.extra("tvServiceGoods", tvServiceGoods);
        }

        public IntentBuilder_ setPrice(double price) {
            return super.extra("price", price);
        }

        /**
         * The names the pay callers give the same extras.
         */
        public IntentBuilder_ goodsName(String goodsName) {
            return setGoodsName(goodsName);
        }

        public IntentBuilder_ orderInfo(OrderInfo orderInfo) {
            return setOrderInfo(orderInfo);
        }

        public IntentBuilder_ payType(int payType) {
            return setPayStrategy(payType);
        }

        public IntentBuilder_ goods(MoneyServiceGoods goods) {
            // goods and secondGoods write serviceGoods and tvServiceGoods, which the activity
            // loads into normalGoods and stbGoods.
            return setServiceGoods(goods);
        }

        public IntentBuilder_ secondGoods(MoneyServiceGoods goods) {
            return setTvServiceGoods(goods);
        }

        public IntentBuilder_ price(double price) {
            return setPrice(price);
        }

        /**
         * The order description is shown as the goods name.
         */
        public IntentBuilder_ desc(String desc) {
            // desc, description and goodsName all write the same goodsName key. When more than one
            // is called, the last value wins.
            return setGoodsName(desc);
        }

        public IntentBuilder_ description(String description) {
            return setGoodsName(description);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        /**
         * Starts the screen for a result with this request code.
         */
        public void requestCode(int requestCode) {
            startForResult(requestCode);
        }

    }

}
