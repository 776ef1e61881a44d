/*
 * Subclass of WebActivity that reads the url extra, sets up the web view and hands the page load
 * to ActionStarter. onCreate copies the url from the launching intent first, installs this
 * instance's notifier while super.onCreate runs, and then sets the layout. The setContentView
 * override runs onViewChanged. onViewChanged binds the views, registers the JS bridge, hides the
 * web view and installs logging clients and settings before queuing the load. When a page
 * finishes, hideLoadingTask is posted to show the web view and hide the loader. IntentBuilder_
 * puts the url extra and starts this class.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.jsbridge.Bridge;
import com.iflytek.aichang.tv.jsbridge.JSBridge;
import com.iflytek.aichang.tv.jsbridge.JSWebChromeClient;
import com.iflytek.aichang.tv.jsbridge.JavaMethod;
import com.iflytek.aichang.tv.starter.ActionStarter;
import com.iflytek.aichang.tv.starter.action.X5InitAction;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.HandlerUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_ extends WebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public WebActivity_()
    {
    }

    public final void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // showLaunchView runs before super.onCreate, so url already holds the intent's value when
        // the views are bound and the load is queued.
        showLaunchView();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Going through the override below, this call runs onViewChanged.
        setContentView(R.layout.activity_web);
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

    public static IntentBuilder_ intentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * Delegates to intentBuilder, so both entry points return the same kind of builder.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return intentBuilder(context);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Before API 5 the back key is not routed to onBackPressed by the framework
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    public final void onViewChanged(HasViews hasViews)
    {
        loadingImage = (LoadingImage)hasViews.findViewById(R.id.loading);
        webView = (WebView)hasViews.findViewById(R.id.web);
        // url is null here when the intent carried no "url" extra.
        Logger.getTrace().debug((new StringBuilder()).append("url = ").append(url).toString());
        // Bridge is registered with JSBridge each time the views are bound.
        JSBridge.register(Bridge.class);
        // The web view stays fully transparent until hideLoadingTask sets alpha back to 1, which
        // happens only after a page finishes, so the loader is all that shows until then.
        webView.setAlpha(0.0F);
        webView.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView webview, String url)
            {
                super.onLoadResource(webview, url);
                Logger.getTrace().debug((new StringBuilder()).append("onLoadResource ").append(url).toString());
            }

            public boolean shouldOverrideUrlLoading(WebView webview, String url)
            {
                Logger.getTrace().debug((new StringBuilder()).append("shouldOverrideUrlLoading ").append(url).toString());
                return super.shouldOverrideUrlLoading(webview, url);
            }

            public void onPageStarted(WebView webview, String url, Bitmap bitmap)
            {
                super.onPageStarted(webview, url, bitmap);
                Logger.getTrace().debug((new StringBuilder()).append("start loading ").append(url).toString());
                // Later page starts show the loader again, but the alpha stays at 1 after the
                // first finish, so the page stays visible under it.
                loadingImage.setVisibility(View.VISIBLE);
            }

            // The error and SSL callbacks only log and then defer to the superclass; they neither
            // hide the loader nor reveal the web view.
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(webview, errorCode, description, failingUrl);
                Logger.getTrace().debug((new StringBuilder()).append("onReceivedError ").append(errorCode).append("----").append(description).append("----").append(failingUrl).toString());
            }

            public void onReceivedHttpError(WebView webview, WebResourceRequest webresourcerequest, WebResourceResponse webresourceresponse)
            {
                super.onReceivedHttpError(webview, webresourcerequest, webresourceresponse);
                Logger.getTrace().debug("onReceivedHttpError ");
            }

            public void onReceivedError(WebView webview, WebResourceRequest webresourcerequest, WebResourceError webresourceerror)
            {
                super.onReceivedError(webview, webresourcerequest, webresourceerror);
                Logger.getTrace().debug("onReceivedError ");
            }

            public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
            {
                super.onReceivedSslError(webview, sslerrorhandler, sslerror);
                Logger.getTrace().debug("onReceivedSslError ");
            }

            public void onPageFinished(WebView webview, String url)
            {
                super.onPageFinished(webview, url);
                Logger.getTrace().debug((new StringBuilder()).append("end loading ").append(url).toString());
                // Posting with zero delay runs the task in a later message rather than inside this
                // callback, and lets onStop cancel it through HandlerUtils.removeCallbacks.
                HandlerUtils.postDelayed(0L, hideLoadingTask);
            }
        }
);
        // JSWebChromeClient is the chrome client paired with the JSBridge registration above.
        webView.setWebChromeClient(new JSWebChromeClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        // Media on the page may start playing without a user gesture.
        websettings.setMediaPlaybackRequiresUserGesture(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setLoadWithOverviewMode(true);
        // The page reaches JavaMethod as the global JavaScript object android.
        webView.addJavascriptInterface(new JavaMethod(), "android");
        websettings.setAppCacheEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page is loaded once the X5 engine has been initialised
        ActionStarter.Holder.getInstance().runWhenReady(X5InitAction.class, new Runnable() {

            // The url field is read when this runs, not when it is queued, so a setIntent before
            // the action is ready changes which page loads.
            public void run()
            {
                webView.loadUrl(url);
            }
        }
);
    }

    /**
     * Copies the extra only when a bundle exists and contains "url"; otherwise url keeps its
     * previous value, which is null on first launch.
     */
    private void showLaunchView()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url"))
            url = bundle.getString("url");
    }

    /**
     * A replacement intent updates url too, but this does not reload the page by itself.
     */
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        showLaunchView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Stores the value under the key "url", the same key showLaunchView reads.
         */
        public final IntentBuilder_ url(String url)
        {
            return super.extra("url", url);
        }

        /**
         * Tries a support fragment, then a platform fragment, then an Activity context; a plain
         * Context starts the activity without a result.
         */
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
            super(context, com.iflytek.aichang.tv.app.WebActivity_.class);
        }
    }

}
