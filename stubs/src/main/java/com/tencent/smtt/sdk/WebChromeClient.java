/*
 * Stand-in for the Tencent X5 browser SDK (com.tencent.smtt, not served): the X5 WebView API the app
 * calls, running on the platform android.webkit.WebView. WebChromeClient: the JavaScript dialog
 * callbacks, with the X5 WebView as their first argument.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;

public class WebChromeClient {

    /** @return true when the prompt was handled here (and result answered) */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
