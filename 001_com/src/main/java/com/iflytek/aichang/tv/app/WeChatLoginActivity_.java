/*
 * Subclass of WeChatLoginActivity that binds its views and prepares the web view before the first
 * page load. onCreate installs this instance's notifier while super.onCreate runs and then sets
 * the layout. The setContentView overrides trigger onViewChanged. There the web view gets a client
 * that toggles the loading image, the JavaScript settings and the "wxLogin" bridge, and only after
 * that is the login page loaded. IntentBuilder_ builds the intent for this class and starts it,
 * with or without a result.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeChatLoginActivity_ extends WeChatLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in onCreate; its notifyViewChanged calls are what run
     * onViewChanged.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public WeChatLoginActivity_()
    {
    }

    public final void onCreate(Bundle bundle)
    {
        // Listeners registered during super.onCreate go to this instance's notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call, through the override below, leads to onViewChanged and so to the first page
        // load.
        setContentView(R.layout.wechat_login_activity);
    }

    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.notifyViewChanged(this);
    }

    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Before API 5 the back key is not routed to onBackPressed by the framework
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters: the client, the settings and the bridge are in place before reloadLoginPage,
     * so the first page loads with JavaScript on and with wxLogin available.
     */
    public final void onViewChanged(HasViews hasViews)
    {
        loadingImage = (LoadingImage)hasViews.findViewById(R.id.loading);
        webView = (WebView)hasViews.findViewById(R.id.web);
        // Looks up the same R.id.web view a second time, through the activity rather than through
        // hasViews.
        WebView webview = (WebView)findViewById(R.id.web);
        webview.setWebViewClient(new WebViewClient() {

            // The loading image is hidden when any page finishes and shown when one starts, so
            // reloads after a failure show it too.
            public void onPageFinished(WebView webview, String url)
            {
                super.onPageFinished(webview, url);
                loadingImage.setVisibility(View.GONE);
            }

            public void onPageStarted(WebView webview, String url, Bitmap bitmap)
            {
                super.onPageStarted(webview, url, bitmap);
                loadingImage.setVisibility(View.VISIBLE);
            }
        }
);
        WebSettings websettings = webview.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setAppCacheEnabled(false);
        // The page reaches WebAppInterface as the global JavaScript object wxLogin.
        webview.addJavascriptInterface(new WebAppInterface(), "wxLogin");
        webview.setBackgroundColor(Color.TRANSPARENT);
        // false means the first load shows no error toast.
        reloadLoginPage(false);
    }

    /**
     * Same start order as the other builders: support fragment, platform fragment, Activity
     * context, then a plain start without a result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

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
            } else
            {
                context.startActivity(intent);
            }
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, com.iflytek.aichang.tv.app.WeChatLoginActivity_.class);
        }
    }

}
