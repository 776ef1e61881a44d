/*
 * Shows a login page in a WebView and passes data between that page and the server through a
 * JavaScript bridge. The page calls silentFetchWxInfo with a code and an id. The activity then
 * requests a token, then user info, and hands that info back to the page's silentLogin function.
 * The page reports the outcome through loginResult, whose payload is decrypted and given to
 * LoginManager. Network errors, an error code in the reply and exceptions while parsing all end in
 * reloadLoginPage(true), which shows a toast and loads the page again.
 */
package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.WeChatWebResult;
import com.iflytek.aichang.tv.http.request.WeChatLoginGetTokenRequest;
import com.iflytek.aichang.tv.http.request.WeChatLoginGetUserInfoRequest;
import com.iflytek.aichang.tv.http.request.WebRequest;
import com.iflytek.aichang.tv.http.util.OAuthHelper;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The subclass sets this layout and binds the two fields below.
 */
@EActivity(R.layout.wechat_login_activity)
public class WeChatLoginActivity extends BaseActivity
{
    @ViewById(R.id.web)
    WebView webView;
    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    /**
     * Back steps through the web view's history first and leaves the activity only when there is
     * no page left to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * isErrorToast controls only the toast; the page is reloaded in both cases.
     */
    public final void reloadLoginPage(boolean isErrorToast)
    {
        if (isErrorToast)
            ToastUtils.logAndShow("微信登录失败，请重试");
        // The page's bridge calls this on its own thread; the web view loads only on the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                webView.loadUrl("http://203.0.113.10:81/demo");
            }
        });
    }

    public class WebAppInterface
    {
        /**
         * The nested callbacks use this reference to reach the activity's request queue and its
         * web view.
         */
        WeChatLoginActivity activity = WeChatLoginActivity.this;

        /**
         * The two requests are chained: the user-info request is built and queued only inside the
         * token request's success callback, because it needs that token result.
         */
        @JavascriptInterface
        public void silentFetchWxInfo(final String code, final String openId)
        {
            WebRequest request = new WeChatLoginGetTokenRequest(code, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    activity.reloadLoginPage(true);
                }
            }, new Response.Listener<WeChatWebResult>()
            {
                @Override
                public void onResponse(final WeChatWebResult result)
                {
                    WebRequest userInfoRequest = new WeChatLoginGetUserInfoRequest(openId, result, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            activity.reloadLoginPage(true);
                        }
                    }, new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // A reply that contains the text "errcode" counts as a failure even
                            // though it arrived through the success listener.
                            if (response.contains("errcode"))
                            {
                                activity.reloadLoginPage(true);
                            }
                            else
                            {
                                // Escape the response so it stays inside the single-quoted JS string
                                String escaped = response.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                                // silentLogin receives two string arguments: the escaped reply and
                                // the default request parameters serialised to JSON.
                                String script = "javascript:silentLogin('" + escaped + "','" + JsonUtils.toJson(new ReqBaseParam()) + "' )";
                                Logger.getDefault().info("javascript:silentLogin");
                                activity.webView.loadUrl(script);
                            }
                        }
                    }).postRequest();
                    activity.addRequest(userInfoRequest);
                }
            }).postRequest();

            activity.addRequest(request);
        }

        /**
         * Lets the page show a message through the app's toast helper.
         */
        @JavascriptInterface
        public void toast(String msg)
        {
            ToastUtils.logAndShow(msg);
        }

        @JavascriptInterface
        public void loginResult(String jsonResponseEntity)
        {
            try
            {
                // If parsing yields null, the isSuccess call throws, and the catch below reloads
                // the page.
                ResponseEntity entity = JsonUtils.fromJson(jsonResponseEntity, ResponseEntity.class, null);
                if (!entity.isSuccess())
                {
                    activity.reloadLoginPage(true);
                }
                else if (entity != null)
                {
                    // RawData is decrypted with the entity's Salt, and the result overwrites the
                    // encrypted value before it is parsed.
                    entity.RawData = OAuthHelper.decrypt(entity.RawData, entity.Salt);
                    // An empty result after decryption causes neither a user update nor a reload.
                    if (StringUtils2.isNotEmpty(entity.RawData))
                    {
                        GetUserInfoResult result = JsonUtils.fromJson(entity.RawData, GetUserInfoResult.class, null);
                        // The logged-in state is replaced with the parsed user info, lottery map,
                        // level and token.
                        LoginManager.getInstance().updateUser(result.userInfo, result.lotteryMap, result.level, result.token);
                    }
                }
            }
            catch (Exception e)
            {
                activity.reloadLoginPage(true);
            }
        }
    }
}
