/*
 * Runs the QR-code login screen. initView builds the layout and requests a code image;
 * QrImageListener stores the session id and image path and posts GET_IMG_COMPLETE to TokenHandler,
 * which shows the bitmap and schedules RefreshQrTask. Scan progress arrives as status JSON in
 * onStatusChanged. On "login_success" a token is fetched for the stored sessionId through
 * QrTokenListener, and a successful token is parsed on TokenSyncThread. The result then goes back
 * to TokenHandler either directly or, when asynchronous results are configured, through
 * handleAsyncResult. TokenHandler is the single place that updates the tip text and image, and
 * LOGIN_COMPLETE ends with ReturnHomeTask closing the window.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.ssoutil.HistoryInfoUtils;
import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginQrView extends LoginBaseView {
    /**
     * Message codes read by TokenHandler. LOGIN_ERROR is 20 and LOGIN_COMPLETE is 16; neither is
     * equal to any of 512, 514, 515 or 516, so the branches cannot overlap.
     */
    static final int GET_IMG_COMPLETE = 512;
    static final int NOTIFY_GET_SESSIONID_ERROR = 514;
    private static final int LOGIN_COMPLETE = 16;
    private static final int LOGIN_ERROR = 20;
    /**
     * Lifetime of a shown code in milliseconds: 270000 ms is 270 s, or 4.5 minutes, after which
     * RefreshQrTask requests a new image.
     */
    private static final int EXPIRE_TIME = 270000;
    /**
     * Bound to the main looper and used only for the delayed RefreshQrTask posts, so clearing it
     * cancels a pending refresh without touching TokenHandler's messages.
     */
    private Handler mainHandler;
    private TextView tipText;
    private Bitmap qrBitmap;
    private boolean cancelable;
    private TokenProcess tokenProcess;
    private String username;
    private String implicit;
    private String resultString;
    private long lastLoginTime;
    /**
     * Written by QrImageListener on every image response, so each refresh replaces the session
     * that "login_success" later exchanges for a token.
     */
    String sessionId;
    String qrPath;
    ImageView qrImageView;
    MiguAuthApi authApi;
    //通知扫码成功的what值
    private int scanSuccessWhat = 515;
    //刷新二维码
    int refreshWhat = 516;
    /**
     * Created in initView with the no-argument Handler constructor, so it runs on the looper of
     * the thread that called initView. Every UI change made by this view goes through it.
     */
    TokenHandler tokenHandler;

    public LoginQrView(Context context, LoginWindow viewConfig) {
        super(context, viewConfig);
    }

    /**
     * Returns null when the file does not exist or when reading or decoding throws. The caller
     * treats null as a missing image and keeps the current picture.
     */
    private static Bitmap loadLocalBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File cacheFile = new File(path);
            if (cacheFile.exists()) {
                FileInputStream is = new FileInputStream(cacheFile);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                LogUtil.debug("getBitmapFromLocal", cacheFile.getPath());
            }
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return bitmap;
    }

    /**
     * Does nothing once release has set authApi to null, which also ends the refresh cycle started
     * from TokenHandler.
     */
    final void requestQrCode() {
        if (authApi != null) {
            QrImageListener qrImageListener = new QrImageListener(this);
            authApi.requestGetQrImg(SdkConfig.getInstance().appId, SdkConfig.getInstance().appKey, "default", qrImageListener);
        }
    }

    @Override
    public final void release() {
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        authApi = null;
    }

    @Override
    public final void onStatusChanged(String data) {
        if (!TextUtils.isEmpty(data))
            try {
                String status = (new JSONObject(data)).optString("status");
                if (!TextUtils.isEmpty(status))
                    if (status.equalsIgnoreCase("qr_scanned")) {
                        Message message = Message.obtain();
                        message.what = scanSuccessWhat;
                        tokenHandler.sendMessage(message);
                    } else if (status.equalsIgnoreCase("login_process")) {
                        showLoading(context.getString(ResourceUtil.getStringId(context, "home_str_logining")));
                    } else if (status.equalsIgnoreCase("login_success")) {
                        // Exchanges the stored sessionId for a token. The "qrc" type makes
                        // QrTokenListener hide the loading dialog and set arg1 on failures so that
                        // the error branch of TokenHandler runs.
                        showLoading(context.getString(ResourceUtil.getStringId(context, "home_str_logining")));
                        authApi.getAccessTokenByQRC(SdkConfig.getInstance().appId, SdkConfig.getInstance().appKey, sessionId, new QrTokenListener(this, "qrc"));
                    } else if (status.equalsIgnoreCase("login_fail")) {
                        hideLoading();
                        Message message = Message.obtain();
                        message.what = LoginQrView.LOGIN_ERROR;
                        tokenHandler.sendMessage(message);
                        showToast(context.getString(ResourceUtil.getStringId(context, "home_str_qr_login_failed_tips")));
                    } else if (status.equalsIgnoreCase("timeout")) {
                        requestQrCode();
                        hideLoading();
                        showToast(context.getString(ResourceUtil.getStringId(context, "home_str_qr_login_timeout_tips")));
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Works through outerView, which is the enclosing instance, and also checks viewRef so it can
     * skip all work once the view it was given has been collected. The checks are separate ifs
     * rather than an if-else chain, so one message can match several of them.
     */
    final class TokenHandler extends Handler {
        private WeakReference<LoginQrView> viewRef = null;
        private LoginQrView outerView;

        public TokenHandler(LoginQrView homeLoginQRView) {
            outerView = LoginQrView.this;
            viewRef = new WeakReference<>(homeLoginQRView);
        }

        public final void handleMessage(Message message) {
            LogUtil.info("GetTokenHandler msg.what:" + message.what + " arg1:" + message.arg1);
            LoginQrView loginQRView = viewRef.get();
            if (loginQRView == null) {
                LogUtil.error("HomeLoginQRView", "homeLoginQRView is null or finish");
            } else {
                // Loads the image from the path that QrImageListener stored. Any earlier refresh
                // is then cancelled and a new one is posted 270000 ms later, so only one refresh
                // is ever pending.
                if (message.what == GET_IMG_COMPLETE) {
                    outerView.qrBitmap = loadLocalBitmap(outerView.qrPath);
                    if (outerView.qrBitmap != null) {
                        Bitmap finalBitmap = outerView.qrBitmap;
                        loginQRView.qrImageView.setImageBitmap(finalBitmap);
                    } else {
                        LogUtil.info("get qrimg null");
                    }
                    if (loginQRView.mainHandler != null) {
                        loginQRView.mainHandler.removeCallbacksAndMessages(null);
                        RefreshQrTask refreshQrTask = new RefreshQrTask(loginQRView);
                        loginQRView.mainHandler.postDelayed(refreshQrTask, LoginQrView.EXPIRE_TIME);
                    }
                }
                // Without a session id or image path nothing is shown, so a new request is made
                // after 3000 ms instead of after the full expiry time.
                if (message.what == NOTIFY_GET_SESSIONID_ERROR) {
                    if (loginQRView.mainHandler != null) {
                        loginQRView.mainHandler.removeCallbacksAndMessages(null);
                        RefreshQrTask refreshQrTask = new RefreshQrTask(loginQRView);
                        loginQRView.mainHandler.postDelayed(refreshQrTask, 3000L);
                    }
                }
                // Also runs for QrTokenListener failures whose what is a server result code,
                // because that listener sets arg1 to 1 for "qrc". The image is cleared and a new
                // code is requested at once.
                if (message.what == LOGIN_ERROR || message.arg1 == 1) {
                    outerView.tipText.setText("登录失败，请尝试重新扫码登录");
                    outerView.tipText.setCompoundDrawablePadding(20);
                    outerView.tipText.setCompoundDrawablesWithIntrinsicBounds(outerView.context.getResources().getDrawable(ResourceUtil.getDrawableId(outerView.context, "icon_bind_fail")), null, null, null);
                    outerView.qrImageView.setImageBitmap(null);
                    outerView.requestQrCode();
                }
                if (message.what == LOGIN_COMPLETE) {
                    outerView.tipText.setText("登录成功");
                    outerView.tipText.setCompoundDrawablePadding(20);
                    outerView.tipText.setCompoundDrawablesWithIntrinsicBounds(outerView.context.getResources().getDrawable(ResourceUtil.getDrawableId(outerView.context, "icon_bind_success")), null, null, null);
                    LoginInfo.setLastLoginUser(outerView.context, null);
                    // This is a separate handler, so removeCallbacksAndMessages on mainHandler in
                    // release does not cancel the 2000 ms ReturnHomeTask post.
                    Handler handler = new Handler();
                    ReturnHomeTask returnHomeTask = new ReturnHomeTask(this, loginQRView);
                    handler.postDelayed(returnHomeTask, 2000L);
                } else if (message.what == outerView.scanSuccessWhat) {
                    outerView.tipText.setText("扫码成功");
                    outerView.tipText.setCompoundDrawablePadding(20);
                    outerView.tipText.setCompoundDrawablesWithIntrinsicBounds(outerView.context.getResources().getDrawable(ResourceUtil.getDrawableId(outerView.context, "icon_bind_success")), null, null, null);
                } else if (message.what == outerView.refreshWhat) {
                    outerView.tipText.setText("请使用微信/支付宝扫码登录");
                    outerView.tipText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    /**
     * Parses the token away from the caller's thread, because TokenProcess.parseToken is called
     * synchronously here. Nothing is sent when the view has been collected, when no TokenProcess
     * is configured, or when parsing returns null.
     */
    final class TokenSyncThread extends Thread {
        private WeakReference<LoginQrView> viewRef;
        private String token;
        private LoginQrView outerView;

        public TokenSyncThread(LoginQrView homeLoginQRView, String token) {
            super();
            outerView = LoginQrView.this;
            viewRef = new WeakReference<>(homeLoginQRView);
            this.token = token;
        }

        public final void run() {
            LoginQrView loginQRView = viewRef.get();
            if (loginQRView == null) {
                LogUtil.error("is null or finish");
            } else if (outerView.tokenProcess == null) {
                LogUtil.error("mTokenProcess is null");
            } else {
                JSONObject finalLoginResult = outerView.tokenProcess.parseToken(token);
                if (finalLoginResult != null) {
                    // In asynchronous mode this thread stops after parsing; the outcome is
                    // expected through dispatchAsyncResult and then handleAsyncResult, which
                    // builds the same messages.
                    if (!SdkConfig.getInstance().useAsyncResult) {
                        LogUtil.debug(" handle SyncResult ", finalLoginResult.toString());
                        boolean result = finalLoginResult.optBoolean("result");
                        String errorString = finalLoginResult.optString("errorString");
                        Message msg = Message.obtain();
                        if (result) {
                            String userName = null;
                            if (!TextUtils.isEmpty(userName)) {
                                HistoryInfoUtils.insertUser(loginQRView.context, userName);
                            }
                            loginQRView.hideLoading();
                            msg.what = LOGIN_COMPLETE;
                        } else {
                            msg.what = LOGIN_ERROR;
                            if (!TextUtils.isEmpty(errorString)) {
                                msg.obj = errorString;
                            } else {
                                msg.obj = new String("服务器开小差了，请稍后再试");
                            }
                        }
                        // afterLogin receives the parsed result before the message is posted,
                        // whether the login succeeded or failed.
                        LoginQrView.this.tokenProcess.afterLogin(finalLoginResult);
                        if (outerView.tokenHandler != null)
                            outerView.tokenHandler.sendMessage(msg);
                    }
                }
            }
        }
    }


    /**
     * Static and holding only a weak reference, so a pending token request cannot keep the view
     * alive. Once the view is gone the callback does nothing, and that includes the reporting
     * steps.
     */
    static final class QrTokenListener implements TokenListener {
        private String loginType;
        private WeakReference<LoginQrView> viewRef = null;

        public QrTokenListener(LoginQrView homeLoginQRView, String loginType) {
            viewRef = new WeakReference<>(homeLoginQRView);
            this.loginType = loginType;
        }

        public final void onGetTokenComplete(JSONObject json) {
            LoginQrView loginQRView = viewRef.get();
            if (loginQRView != null) {
                if (loginType == "qrc") {
                    loginQRView.hideLoading();
                }
                // The configured cancelable flag applies to the loading dialog only if one still
                // exists at this point.
                boolean isCloseType = loginQRView.cancelable;
                if (loginQRView.loadingDialog != null)
                    loginQRView.loadingDialog.setCancelable(isCloseType);

                // The report code is "10" when no login type was given and "12" otherwise, so the
                // "qrc" listener reports "12".
                String loginTypeStr;
                if (TextUtils.isEmpty(loginType)) {
                    loginTypeStr = "10";
                } else {
                    loginTypeStr = "12";
                }

                // A null response is reported to PlayerControl with result code 1 and sent to
                // TokenHandler as LOGIN_ERROR with a generic message.
                if (json == null) {
                    Message msg = Message.obtain();
                    msg.what = LOGIN_ERROR;
                    msg.obj = "服务器开小差了，请稍后再试";
                    if (loginQRView.tokenHandler != null) {
                        loginQRView.tokenHandler.sendMessage(msg);
                    }
                    PlayerControl.reportLoginResult(loginQRView.context, loginTypeStr, null, 1, "服务器开小差了，请稍后再试");
                } else {
                    LogUtil.debug("json : " + json.toString());
                    // A missing resultCode becomes -1. Only 102000 leads to the token path, and
                    // every other value is handled as a failure.
                    int resultCode = json.optInt("resultCode", -1);
                    String acountText = null;
                    String displayAcount;
                    if (TextUtils.isEmpty(acountText)) {
                        displayAcount = json.optString("username");
                    } else {
                        displayAcount = null;
                    }
                    String resultStr = json.optString("resultString");
                    PlayerControl.reportLoginResult(loginQRView.context, loginTypeStr, displayAcount, resultCode, resultStr);
                    // The failure message uses the result code itself as its what value. For the
                    // "qrc" type, arg1 is set to 1 so that TokenHandler's error branch runs.
                    if (resultCode != 102000) {
                        Message msg = Message.obtain();
                        if ("qrc".equals(loginType)) {
                            msg.arg1 = 1;
                        }
                        msg.what = resultCode;
                        // Codes 103507, 103515, 103516 and 103607 carry the whole response, and
                        // 103602 carries only "bindAccount". For any other code, the code-specific
                        // texts below are tried first, then ResultCodeMessages, then the server's
                        // resultString.
                        switch (resultCode) {
                            case 103507:
                            case 103515:
                            case 103516:
                            case 103607:
                                msg.obj = json;
                                break;
                            case 103602:
                                msg.obj = json.optString("bindAccount");
                                break;
                            default:
                                String info;
                                switch (resultCode) {
                                    case 102201:
                                        info = "自动登录失败";
                                        break;
                                    case 103105:
                                        info = "帐号或密码错误";
                                        break;
                                    case 103103:
                                        info = "   手机号码未注册";
                                        break;
                                    case 103106:
                                        info = "请输入正确的手机号码";
                                        break;
                                    default:
                                        info = ResultCodeMessages.getMessage(resultCode);
                                        break;
                                }
                                if (TextUtils.isEmpty(info)) {
                                    msg.obj = json.optString("resultString");
                                } else {
                                    msg.obj = info;
                                }
                                break;
                        }
                        if (loginQRView.tokenHandler != null) {
                            loginQRView.tokenHandler.sendMessage(msg);
                        }
                    } else {
                        // On success the response fields are kept on the view, and parsing
                        // continues on a new TokenSyncThread created as an inner instance of the
                        // same view.
                        String token = json.optString("token", null);
                        if (TextUtils.isEmpty(token)) {
                            Message msg = Message.obtain();
                            msg.obj = new String("token为空");
                            if (loginQRView.tokenHandler != null) {
                                loginQRView.tokenHandler.sendMessage(msg);
                            }
                        } else {
                            loginQRView.resultString = json.optString("resultString", null);
                            loginQRView.username = json.optString("username", null);
                            loginQRView.implicit = json.optString("implicit", null);
                            TokenSyncThread syncThread = loginQRView.new TokenSyncThread(loginQRView, token);
                            syncThread.start();
                        }
                    }
                }
                // Runs for null, failed and successful responses alike. The "username" from the
                // response is reported, or null when the response is null.
                long loginTime = System.currentTimeMillis();
                String account;
                if (TextUtils.isEmpty(null)) {
                    account = json != null ? json.optString("username") : null;
                } else {
                    account = null;
                }
                // An empty login type is reported as AUTOLOGIN and any other type as ACCOUNTLOGIN,
                // so the "qrc" listener reports ACCOUNTLOGIN.
                UemUtils.LoginType loginType;
                if (TextUtils.isEmpty(this.loginType)) {
                    loginType = UemUtils.LoginType.AUTOLOGIN;
                } else {
                    loginType = UemUtils.LoginType.ACCOUNTLOGIN;
                }
                UemUtils.actionLogin(loginQRView.context, account, loginType, UemUtils.AccountType.ACCOUNTLOGIN, 0l, loginTime, json);
                // Skipped after release, because release sets authApi to null and the SDK version
                // is read from it.
                if (loginQRView.authApi != null)
                    AuthAgent.authInfoChange(loginQRView.context.getApplicationContext(), account, ULoginType.USER_NAME, loginQRView.authApi.getSDKVersion());
                loginQRView.lastLoginTime = 0l;
            }
        }
    }

    @Override
    public final void handleAsyncResult(JSONObject asyncResult) {
        Message msg = Message.obtain();
        if (asyncResult == null) {
            msg.obj = "登录出错";
            tokenHandler.sendMessage(msg);
        } else {
            LogUtil.debug(" handle AsyncResult ", asyncResult.toString());
            boolean result = asyncResult.optBoolean("result");
            String errorString = asyncResult.optString("errorString");
            if (result) {
                String userName = null;
                if (!TextUtils.isEmpty(userName)) {
                    HistoryInfoUtils.insertUser(context, userName);
                }
                hideLoading();
                msg.what = LOGIN_COMPLETE;
            } else {
                msg.what = LOGIN_ERROR;
                if (!TextUtils.isEmpty(errorString)) {
                    msg.obj = errorString;
                } else {
                    msg.obj = "服务器开小差了，请稍后再试";
                }
            }
            if (tokenProcess != null) {
                tokenProcess.afterLogin(asyncResult);
            }
            tokenHandler.sendMessage(msg);
        }
    }

    @Override
    public final void initView() {
        authApi = MiguAuthFactory.createMiguApi(context);
        tokenHandler = new TokenHandler(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // Configuration is read once here, so later changes to SdkConfig do not reach this view.
        cancelable = SdkConfig.getInstance().cancelable;
        tokenProcess = SdkConfig.getInstance().tokenProcess;
        Display display = viewConfig.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        // 二维码页面的基本布局
        LinearLayout qr_view_field = new LinearLayout(context);
        qr_view_field.setOrientation(LinearLayout.VERTICAL);
        // The column width and the square image box are both 60% of the display height. On a
        // display 1080 px tall, for example, this gives a 648 px square that FIT_XY fills
        // completely.
        qr_view_field.setLayoutParams(new LayoutParams((int) (display.getHeight() * 0.6), LayoutParams.WRAP_CONTENT));
        qr_view_field.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(qr_view_field);
        // 请扫码登录账号的文本
        TextView qr_view_title = new TextView(context);
        qr_view_title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        qr_view_title.setText("请扫码登录帐号");
        qr_view_title.setTextColor(Color.WHITE);
        qr_view_title.setPadding(0, ResUtil.dp2px(context, 10), 0, ResUtil.dp2px(context, 10));
        // Displays above 320 dpi use the smaller dimension resource, and all others use the larger
        // one.
        qr_view_title.setTextSize(dpi > 320 ? ResourceUtil.getDimen(context, "tv_dimen_6sp") : ResourceUtil.getDimen(context, "tv_dimen_19sp"));
        qr_view_title.setGravity(Gravity.CENTER);
        qr_view_field.addView(qr_view_title);
        // 二维码图片的布局
        LinearLayout qr_view_box = new LinearLayout(context);
        qr_view_box.setLayoutParams(new LinearLayout.LayoutParams((int) (display.getHeight() * 0.6), (int) (display.getHeight() * 0.6)));
        qr_view_box.setBackgroundColor(Color.WHITE);
        qr_view_field.addView(qr_view_box);
        // 二维码图片
        qrImageView = new ImageView(context);
        LinearLayout.LayoutParams qr_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        qrImageView.setLayoutParams(qr_lp);
        qrImageView.setScaleType(ScaleType.FIT_XY);
        qr_view_box.addView(qrImageView);
        // 请使用微信/支付宝扫码登录的布局
        LinearLayout select_other_box = new LinearLayout(context);
        select_other_box.setOrientation(LinearLayout.VERTICAL);
        select_other_box.setBackgroundColor(0x20FFFFFF);
        select_other_box.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        select_other_box.setGravity(Gravity.CENTER_HORIZONTAL);
        qr_view_field.addView(select_other_box);
        // 请使用微信/支付宝扫码登录的文本
        tipText = new TextView(context);
        LinearLayout.LayoutParams login_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipText.setLayoutParams(login_lp);
        tipText.setText("请使用微信/支付宝扫码登录");
        tipText.setTextColor(Color.WHITE);
        tipText.setPadding(0, ResUtil.dp2px(context, 10), 0, ResUtil.dp2px(context, 10));
        tipText.setTextSize(dpi > 320 ? ResourceUtil.getDimen(context, "tv_dimen_4sp") : ResourceUtil.getDimen(context, "tv_dimen_17sp"));
        tipText.setGravity(Gravity.CENTER);
        select_other_box.addView(tipText);
        tipText.setText("请使用微信/支付宝扫码登录");
        tipText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tipText.setCompoundDrawablePadding(20);
        // Called last, so the image view and tip text exist before any response can reach
        // TokenHandler.
        requestQrCode();
    }
}
