/*
 * Fills the detail screen's fields from the intent extras and its views from the layout. It then
 * either shows the passed product's pictures at once or fetches the product by its id and shows it
 * when the response carries pictures. onCreate reads the extras before super.onCreate and sets the
 * layout after, so onViewChanged sees the extras; each setContentView overload triggers
 * onViewChanged. Errors, failures and a result without pictures show a message and close the
 * screen. The intent builder can attach a product under "recommendProduct" and launches from a
 * fragment, an activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.SingGoodsRequest;
import com.iflytek.aichang.tv.model.RecommendProduct;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.MessageUtil;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_sing_shop_detail")
public final class SingShopDetailActivity_ extends SingShopDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public SingShopDetailActivity_()
    {
    }

    /**
     * Missing extras leave goodsId and product as they were, so both can stay null.
     */
    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("goodsId"))
            {
                goodsId = bundle.getString("goodsId");
            }
            // The product is read from the key "recommendProduct", which the builder's withProduct
            // writes, not from the field name.
            if (bundle.containsKey("recommendProduct"))
            {
                product = (RecommendProduct)bundle.getSerializable("recommendProduct");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and well before setContentView triggers
        // onViewChanged, which branches on product.
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs onViewChanged via the override below once the old notifier is back.
        setContentView(R.layout.activity_sing_shop_detail);
    }

    @Override
    public final void setContentView(int layoutResId)
    {
        super.setContentView(layoutResId);
        // Any later layout change re-runs onViewChanged and with it the product check and request.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Below API level 5 the back key is forwarded to onBackPressed() by hand
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews finder)
    {
        indexText = (TextView)finder.findViewById(R.id.detail_tv_index);
        viewPager = (ViewPager)finder.findViewById(R.id.detail_vp);
        rightButton = (Button)finder.findViewById(R.id.detail_btn_right);
        loadingView = (LoadingImage)finder.findViewById(R.id.li_loading);
        leftButton = (Button)finder.findViewById(R.id.detail_btn_left);
        // A product from the intent is shown at once without any request.
        if (product != null)
        {
            super.showLaunchView();
            return;
        } else
        {
            // No product was passed in, so load it by its id
            loadingView.setVisibility(View.VISIBLE);
            // Otherwise the product is fetched by goodsId, with the loading image up until one of
            // the three callbacks hides it.
            request = new SingGoodsRequest(goodsId, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {

                @Override
                public final void onResponseError(VolleyError error)
                {
                    loadingView.setVisibility(View.GONE);
                    MessageUtil.show("\u5546\u54C1\u4FE1\u606F\u9519\u8BEF");
                    // Error and failure show the same message, then close the screen.
                    finish();
                }

                @Override
                public final void onResponseFailed(Object entity, boolean isServerError)
                {
                    loadingView.setVisibility(View.GONE);
                    MessageUtil.show("\u5546\u54C1\u4FE1\u606F\u9519\u8BEF");
                    finish();
                }

                @Override
                public final void onResponseSuccess(Object response)
                {
                    ResponseEntity entity = (ResponseEntity)response;
                    loadingView.setVisibility(View.GONE);
                    // A result counts only with a picture list; product must be set before
                    // showLaunchView, which reads it.
                    if (entity.Result != null && ((RecommendProduct)entity.Result).pic != null)
                    {
                        product = (RecommendProduct)entity.Result;
                        showLaunchView();
                        return;
                    } else
                    {
                        // A missing result or picture list gets the same message as an error.
                        MessageUtil.show("\u5546\u54C1\u4FE1\u606F\u9519\u8BEF");
                        finish();
                        return;
                    }
                }
            }));
            request.postRequest();
            addRequest(request);
            return;
        }
    }

    @Override
    public final void setIntent(Intent intent)
    {
        // A new intent refreshes goodsId and product, but views already shown are not rebuilt.
        super.setIntent(intent);
        loadExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Stores the product as a Serializable extra under "recommendProduct", the key loadExtras
         * reads.
         */
        public final IntentBuilder_ withProduct(RecommendProduct product)
        {
            return super.extra("recommendProduct", product);
        }

        /**
         * Alias of withProduct.
         */
        public final IntentBuilder_ product(RecommendProduct product)
        {
            return withProduct(product);
        }

        public IntentBuilder_(Context context)
        {
            super(context, SingShopDetailActivity_.class);
        }

        /**
         * Tries a support fragment, then a platform fragment, then an activity context; a plain
         * context starts the screen without a result. lastOptions is passed only where the API
         * level allows it.
         */
        @Override
        public final void startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
                return;
            }
            if (fragment != null)
            {
                if (android.os.Build.VERSION.SDK_INT >= 16)
                {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                    return;
                } else
                {
                    fragment.startActivityForResult(intent, requestCode);
                    return;
                }
            }
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
                return;
            } else
            {
                context.startActivity(intent);
                return;
            }
        }
    }

}
