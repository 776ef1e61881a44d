/*
 * WebViewClient for FloatWebActivity that logs page, resource and error events through the debug
 * logger and keeps each callback's superclass behavior. onPageStarted shows the activity's loading
 * view. onPageFinished posts the activity's hideLoadingTask 2000 ms later, so the loader stays
 * visible for 2 s after each finish. The error callbacks only log. It reads the activity's
 * loadingView and hideLoadingTask directly, so those views must be bound before any page loads.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.log.Logger;
import com.iflytek.utils.common.HandlerUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final FloatWebActivity activity;

    PageWebViewClient(FloatWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String url) {
        super.onLoadResource(webView, url);
        Logger.getDebugLogger().debug("onLoadResource " + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
        Logger.getDebugLogger().debug("shouldOverrideUrlLoading " + url);
        // Returns the superclass result, so URL handling stays at the default.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.getDebugLogger().debug("end loading " + url);
        // Every finished page, redirects included, posts the same Runnable again;
        // FloatWebActivity.onStop removes it by that reference.
        HandlerUtils.postDelayed(2000L
                , activity.hideLoadingTask);
    }


    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Logger.getDebugLogger().debug("onReceivedError " + errorCode + "----" + description + "----" + failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        Logger.getDebugLogger().debug("onReceivedHttpError ");
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        Logger.getDebugLogger().debug("onReceivedError ");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The SSL decision is left to the superclass; nothing here calls proceed or cancel on the
        // handler.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Logger.getDebugLogger().debug("onReceivedSslError ");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Logger.getDebugLogger().debug("start loading " + url);
        // Shown on every page start, including history steps made by the Back key in
        // FloatWebActivity.
        activity.loadingView.setVisibility(View.VISIBLE);
    }
}
