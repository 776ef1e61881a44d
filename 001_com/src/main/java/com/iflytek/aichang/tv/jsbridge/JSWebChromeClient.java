/*
 * Intercepts JavaScript prompt() calls: messages that start with the bridge scheme are sent to
 * JSBridge.call and answered at once. Returning true consumes the prompt, and all other prompts
 * get the default handling.
 */
package com.iflytek.aichang.tv.jsbridge;

import android.text.TextUtils;

import com.iflytek.log.Logger;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class JSWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        if (!TextUtils.isEmpty(message) && message.startsWith(JSBridge.SCHEME)) {
            JSBridge.call(message);
            Logger.getInstance().log("message--" + message);
            // The fixed reply "result" is sent whatever the call did, so the page gets no return
            // value or error.
            result.confirm("result");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
