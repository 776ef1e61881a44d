/*
 * Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, not served): the X5 WebView API the app
 * calls, running on the platform android.webkit.WebView. SslErrorHandler: proceed or cancel on the
 * platform handler.
 */
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {

    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
