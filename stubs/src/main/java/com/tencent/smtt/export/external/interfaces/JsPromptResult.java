/*
 * Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, not served): the X5 WebView API the app
 * calls, running on the platform android.webkit.WebView. JsPromptResult: the answer to a JavaScript
 * prompt, passed on to the platform one.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult {

    private final android.webkit.JsPromptResult result;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        this.result = result;
    }

    public void confirm(String value) {
        result.confirm(value);
    }

    public void cancel() {
        result.cancel();
    }
}
