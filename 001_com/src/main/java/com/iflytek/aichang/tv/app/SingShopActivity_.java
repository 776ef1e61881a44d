/*
 * Shows the shop screen: once the layout is set it looks up the views and posts a tab-list
 * request. On success it hands the shop list to a pager adapter and one title per shop to the tab
 * strip. onCreate makes annotationHelper the current notifier around super.onCreate so this
 * activity is registered with it, then sets the layout; each setContentView overload notifies it,
 * which calls onViewChanged. A network error, a failed response or an empty list shows a message
 * and closes the screen. The intent builder launches from a fragment, an activity or a plain
 * context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ShopPagerAdapter;
import com.iflytek.aichang.tv.app.fragment.SingShopFragment;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.RecommendShopTabResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.RecommendShopTabRequest;
import com.iflytek.aichang.tv.model.RecommendShop;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_sing_shop")
@ReportParam("shopListName")
public final class SingShopActivity_ extends SingShopActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public SingShopActivity_()
    {
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The notifier swap registers this activity with annotationHelper rather than with
        // whatever notifier was current, and the old one is put back straight after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored runs onViewChanged through the
        // override below, so the views are found and the request posted during creation.
        setContentView(R.layout.activity_sing_shop);
    }

    @Override
    public final void setContentView(int layoutResId)
    {
        super.setContentView(layoutResId);
        // Every layout change re-runs onViewChanged, so a second setContentView call looks the
        // views up again and posts another tab request.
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

    /**
     * Same builder as createIntentBuilder.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return createIntentBuilder(context);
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
        loadingView = (LoadingImage)finder.findViewById(R.id.loading);
        viewPager = (ViewPager)finder.findViewById(R.id.vp_content);
        tabLayout = (FocusTabLayout)finder.findViewById(R.id.ftl_title);
        // The loading image is shown before the request and hidden only on success; the failure
        // paths leave it up as the screen closes.
        loadingView.setVisibility(View.VISIBLE);
        // The fixed arguments "1" and "99" are passed as given; the delivery object passes the
        // outcome to the listener below.
        request = new RecommendShopTabRequest("1", "99", new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {

            @Override
            public final void onResponseError(VolleyError error)
            {
                MessageUtil.show("\u7F51\u7EDC\u9519\u8BEF\uFF0C\u8BF7\u91CD\u8BD5");
                // A network error shows one fixed message and finishes; the failed-response and
                // empty-list cases share a second message.
                finish();
            }

            @Override
            public final void onResponseFailed(Object entity, boolean isServerError)
            {
                MessageUtil.show("K\u6B4C\u5546\u5E97\u6B63\u5728\u4E0A\u67B6\u4E2D\uFF0C\u656C\u8BF7\u671F\u5F85");
                finish();
            }

            @Override
            public final void onResponseSuccess(Object response)
            {
                ResponseEntity entity = (ResponseEntity)response;
                // A null result, a null list and an empty list are treated alike, so everything
                // after this check can assume at least one shop.
                if (entity.Result == null || ((RecommendShopTabResult)entity.Result).list == null || ((RecommendShopTabResult)entity.Result).list.size() == 0)
                {
                    MessageUtil.show("K\u6B4C\u5546\u5E97\u6B63\u5728\u4E0A\u67B6\u4E2D\uFF0C\u656C\u8BF7\u671F\u5F85");
                    finish();
                    return;
                }
                List<RecommendShop> shopList = ((RecommendShopTabResult)entity.Result).list;
                loadingView.setVisibility(View.GONE);
                ArrayList<String> titles = new ArrayList<>();
                // Titles keep list order, and the same list is handed to the adapter next.
                for (RecommendShop shop : shopList)
                {
                    titles.add(shop.name);
                }

                adapter = new ShopPagerAdapter(getSupportFragmentManager(), shopList);
                viewPager.setAdapter(adapter);
                // The consumer passes the key to the current page when that fragment implements
                // IKeyConsumer, ignores the fragment's answer and always reports the key as
                // handled, even before any page exists.
                tabLayout.setTabTitles(titles, new IKeyConsumer() {

                    @Override
                    public final boolean consumeKey()
                    {
                        if (adapter.currentFragment != null && (adapter.currentFragment instanceof IKeyConsumer))
                        {
                            ((IKeyConsumer)adapter.currentFragment).consumeKey();
                        }
                        return true;
                    }
                });
                tabLayout.setOnTabSelectedChanged(new FocusTabLayout.OnTabFocusChangeListener() {

                    @Override
                    public final void onTabFocusChanged(View view, boolean hasFocus)
                    {
                        if (adapter.currentFragment != null)
                        {
                            // The cast requires every page fragment to be a SingShopFragment.
                            SingShopFragment fragment = (SingShopFragment)adapter.currentFragment;
                            boolean blockingViewShown;
                            // While the page shows its empty tip or its loading image, focus is
                            // pulled back to the selected tab so it stays on the tab strip.
                            if (fragment.emptyTip.getVisibility() == View.VISIBLE || fragment.loadingImage.getVisibility() == View.VISIBLE)
                            {
                                blockingViewShown = true;
                            } else
                            {
                                blockingViewShown = false;
                            }
                            if (blockingViewShown)
                            {
                                tabLayout.requestFocusOnSelectedTab();
                            }
                        }
                        // The title styling below runs whether or not focus was pulled back: style
                        // 1 (bold) while focused, style 0 (normal) otherwise.
                        TextView titleView = (TextView)view.findViewById(R.id.titleTxt);
                        if (hasFocus)
                        {
                            titleView.setTypeface(Typeface.defaultFromStyle(1));
                            return;
                        } else
                        {
                            titleView.setTypeface(Typeface.defaultFromStyle(0));
                            return;
                        }
                    }
                });
                // The pager already has its adapter when it is bound to the tabs; then the first
                // tab takes focus and page 0 is selected.
                tabLayout.bindViewPager(viewPager);
                tabLayout.requestFocusOnFirstTab();
                viewPager.setCurrentItem(0);
            }
        }));
        request.postRequest();
        // The request is posted first and then passed to the base class's addRequest.
        addRequest(request);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, SingShopActivity_.class);
        }

        /**
         * Launches for a result through the first launcher present: support fragment, then
         * platform fragment, then an activity context. A plain context can't receive a result, so
         * it only starts the activity and requestCode is dropped.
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
                // The options Bundle overloads exist from API 16, so lastOptions is dropped on
                // older versions.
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
                // ActivityCompat copes with the options bundle on any API level.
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
