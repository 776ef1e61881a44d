/*
 * Base activity giving its subclasses window setup, appId and appKey persistence across process
 * death, loading and message dialogs, toasts and D-pad key routing. onCreate hides the title and
 * system bars, calls initLayout, restores appId and appKey from the saved bundle, and builds a
 * KeyHandler when SdkConfig.useKeyHandler is set. dispatchKeyEvent then sends back and D-pad
 * presses to that handler while it is active. pageHandler is attached in onStart and released in
 * onDestroy, along with the dialogs. Background, cursor drawable, appId and appKey are read from
 * the SdkConfig singleton each time they are needed.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aliott.agileplugin.component.AgilePluginActivity;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.sdk.homesdk.view.HomeTitleView;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Method;

import app.login.EnlargeAnimListener;
import app.login.KeyHandler;
import app.login.LoadingDialog;
import app.login.MessageDialog;
import app.login.PageHandler;
import app.login.PlayerControl;
import app.login.PlayerEventListener;
import app.login.SdkConfig;
import app.login.SimpleToast;
import app.login.SsoActivityManager;
import app.login.SsoView;

import org.json.JSONObject;

/**
 * Base for SSO screens. It registers with SsoActivityManager in onCreate and unregisters in
 * onDestroy. Subclasses build their views in initLayout. P is the screen's page handler, V the view
 * it drives.
 */
public abstract class AbstractSsoBaseActivity<P extends PageHandler, V> extends AgilePluginActivity implements
        View.OnClickListener, View.OnFocusChangeListener, SsoView {

    /**
     * Created in onCreate only when SdkConfig.useKeyHandler is true and nulled in onDestroy.
     * dispatchKeyEvent checks it for null, while showSoftInput2 relies on the same flag instead.
     */
    protected KeyHandler keyHandler;
    /**
     * 根布局
     */
    private FrameLayout rootLayout;

    /**
     * 页面操作器
     */
    protected P pageHandler;

    /**
     * activity
     */
    public Context activity;

    /**
     * loading
     */
    public LoadingDialog loadingDialog;

    /**
     * message
     */
    private MessageDialog messageDialog;

    /**
     * toast
     */
    private SimpleToast toast;

    /**
     * Written to the saved bundle only when both values are non-empty. They are restored only when
     * either field is empty and both saved values are non-empty. getAppId overwrites appId from
     * SdkConfig, whereas getAppKey leaves appKey untouched.
     */
    public String appId;
    public String appKey;


    /**
     * Returns null when the given activity created no key handler.
     */
    public static KeyHandler getKeyHandler(AbstractSsoBaseActivity activity) {
        return activity.keyHandler;
    }

    /**
     * Called from onCreate before activity is assigned and before appId and appKey are restored,
     * so it must not rely on any of them.
     */
    public abstract void initLayout();

    /**
     * Empty by default; handleAsyncResult forwards here, so subclasses override it to receive
     * results.
     */
    public void onAsyncResult(JSONObject jsonObject) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before super.onCreate
        // and initLayout.
        _requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setTheme(android.R.style.Theme_Light);
        // API 12 to 18 (above HONEYCOMB = 11, below KITKAT = 19) set a raw flag on the decor view.
        // API 19 and up set SYSTEM_UI_FLAG_HIDE_NAVIGATION on the window attributes instead. API
        // 11 and below change nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(attributes);
        }


        // Paired with unregister in onDestroy.
        SsoActivityManager.getInstance().register(this);
        initLayout();
        // Assigned only after initLayout, so showToast and the loading methods called from
        // initLayout would pass a null context.
        activity = this;

        // Example: a saved "appid" with no "appkey" leaves both fields unchanged, because both
        // saved strings must be non-empty.
        if (savedInstanceState != null) {
            // 恢复系统杀掉后所要保存的控件状态
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                String appid = savedInstanceState.getString("appid");
                String appkey = savedInstanceState.getString("appkey");
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                    this.appId = appid;
                    this.appKey = appkey;
                }
            }

        }
        // KeyHandler and its PlayerControl exist only under this flag; dispatchKeyEvent and
        // showSoftInput2 branch on the same flag.
        if(SdkConfig.getInstance().useKeyHandler){
            keyHandler = new KeyHandler(this);
            keyHandler.playerControl = new PlayerControl(this);
        }
    }

    /**
     * Finds root_framelayout by resource name, so call it only after setting a layout that
     * contains that id. A non-positive backgroundResId leaves the layout's own background.
     */
    public final void setRootBackground() {
        rootLayout = (FrameLayout)findViewById(ResourceUtil
                .getId(this, "root_framelayout"));
        int bgResId = SdkConfig.getInstance().backgroundResId;
        LogUtil.error("AbstractSsoBaseActivity:mBgResId:" + String.valueOf(bgResId));
        if(bgResId > 0){
            rootLayout.setBackgroundResource(bgResId);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Same restore rule as onCreate. Android calls this after onStart, so it also covers a
        // restore that onCreate did not apply.
        if (savedInstanceState != null) {
            // 恢复系统杀掉后所要保存的控件状态
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                String appid = savedInstanceState.getString("appid");
                String appkey = savedInstanceState.getString("appkey");
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                    this.appId = appid;
                    this.appKey = appkey;
                }
            }

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pageHandler stays null unless a subclass assigns it; attach runs on every start, and
        // onDestroy releases and clears it.
        if(pageHandler!=null)
            pageHandler.attach(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(pageHandler!=null){
            pageHandler.release();
            pageHandler = null;
        }

        // A loading dialog that exists but is not showing is left as it is; only a showing one is
        // dismissed and dropped.
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        dismissMessage();
        SsoActivityManager.getInstance().unregister(this);
        keyHandler = null;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存系统杀掉后所要保存的状态
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            outState.putString("appid", appId);
            outState.putString("appkey", appKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of BACK, or of a D-pad key from UP to CENTER, goes to keyboardView
        // while the handler is active. The D-pad key codes 19 to 23 (UP, DOWN, LEFT, RIGHT,
        // CENTER) are consecutive, so the range covers exactly those five. Key-up events and other
        // keys take normal dispatch.
        boolean toContinue;
        // 按下返回键或方向键时交给自定义按键处理
        if(SdkConfig.getInstance().useKeyHandler
                && KeyEvent.ACTION_DOWN == event.getAction()
                && (KeyEvent.KEYCODE_BACK == event.getKeyCode() || (KeyEvent.KEYCODE_DPAD_UP <= event.getKeyCode() && KeyEvent.KEYCODE_DPAD_CENTER >= event.getKeyCode()))
                && keyHandler!=null && keyHandler.isActive()){
            // The keyboard view's return value becomes the dispatch result, so returning true
            // consumes the key.
            toContinue = keyHandler.keyboardView.onKeyDown(event.getKeyCode(), event);
        }else{
            toContinue = super.dispatchKeyEvent(event);
        }
        return toContinue;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Highlights the parent of the focused view when that parent is a LinearLayout, using
        // cursorResId if positive, else the drawable named home_cursor. On focus loss, resource 0
        // clears that background. Parents of other types are not touched.
        ViewParent vParent = v.getParent();
        if (hasFocus) {
            if (vParent instanceof LinearLayout) {
                int cursorResId = SdkConfig.getInstance().cursorResId;
                if(cursorResId > 0){
                    ((LinearLayout) vParent).setBackgroundResource(cursorResId);
                }else {
                    ((LinearLayout) vParent)
                            .setBackgroundResource(ResourceUtil.getDrawableId(this, "home_cursor"));
                }
            }
        } else {
            if (vParent instanceof LinearLayout) {
                ((LinearLayout) vParent).setBackgroundResource(0);
            }
        }
    }

    /**
     * 禁止输入法
     */
    protected final void disableSoftInput(HomeEditText editText) {
        String buildModel = Build.MODEL;
        String buildManufacturer = Build.MANUFACTURER;
        String methodName = null;
        // The manufacturer must match "Xiaomi" exactly, while the model matches on containing
        // "MiBOX". Such devices get TYPE_NULL input, and their keys go to a PlayerEventListener.
        if ("Xiaomi".equals(buildManufacturer)
                || (!TextUtils.isEmpty(buildModel)
                && buildModel.contains("MiBOX"))) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setOnKeyListener(
                    new PlayerEventListener(this, editText));
        } else {
            // The setter is chosen by API level: setShowSoftInputOnFocus on 16 and up,
            // setSoftInputShownOnFocus on 14 and 15, and none below 14, so nothing is called
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                methodName = "setShowSoftInputOnFocus";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                methodName = "setSoftInputShownOnFocus";
            }

            if (!TextUtils.isEmpty(methodName)) {
                // A missing method or a failed call is only logged, so the soft keyboard may still
                // appear on focus.
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod(
                            methodName, boolean.class);

                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
            }
        }
    }

    /**
     * 动画
     */
    public void enlargeAnim(View v) {
        // Fill-after keeps the enlarged state once the animation ends. bringToFront draws the view
        // above its siblings while it grows, and EnlargeAnimListener receives the animation
        // events.
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),
                ResourceUtil.getAnimatorId(this, "home_anim_enlarge"));
        anim.setAnimationListener(new EnlargeAnimListener(this));
        anim.setFillAfter(true);
        v.clearAnimation();
        v.setAnimation(anim);
        v.bringToFront();
        anim.start();
    }

    /**
     * 动画
     *
     */
    public void reduceAnim(View v) {
        // Unlike enlargeAnim, no listener is set and the view is not brought to front; fill-after
        // keeps the reduced size.
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),
                ResourceUtil.getAnimatorId(this, "home_anim_reduce"));
        anim.setFillAfter(true);
        v.clearAnimation();
        v.startAnimation(anim);
        anim.start();
    }

    /**
     * show toast
     */
    @Override
    public final void showToast(String msg, int duration) {
        // Null or empty messages are ignored; each call builds a new SimpleToast and replaces the
        // stored reference.
        if (!TextUtils.isEmpty(msg)) {
            toast = new SimpleToast(activity, msg, duration);
            toast.show();
        }
    }

    /**
     * 显示loading dialog
     */
    @Override
    public final void showLoading(String msg) {
        // The dialog is reused while it exists, so msg takes effect only when a new dialog is
        // built, that is, after a dismissLoading that found it showing.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity, msg);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void showDefaultLoading() {
        // An existing dialog built by showLoading is reused with its old message.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public final void setLoadingCancelable(boolean canCancel) {
        // Has no effect before a loading dialog exists, so call it after showLoading or
        // showDefaultLoading.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(canCancel);
        }
    }

    /**
     * dismiss loading dialog
     */
    @Override
    public final void dismissLoading() {
        // A dialog that is not showing stays cached and is reused by the next show call.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * show message
     */
    @Override
    public final void showMessage(String msg) {
        // Each call builds a new dialog and keeps only the newest reference, so dismissMessage
        // closes only the newest one.
        messageDialog = new MessageDialog(this, msg);
        messageDialog.show();
    }

    /**
     * show message
     */
    @Override
    public final void showMessageDialog(String title, String msg) {
        messageDialog = new MessageDialog(this, title, msg);
        messageDialog.show();
    }

    /**
     * dismiss message
     */
    public final void dismissMessage() {
        // The reference is kept after dismissing.
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
    }

    /**
     * Logs the concrete activity class name, then forwards to the overridable onAsyncResult.
     */
    public final void handleAsyncResult(JSONObject result) {
        LogUtil.debug("Current Top activity : " + this.getClass().getSimpleName() + ". start handle asyncResult");
        onAsyncResult(result);
    }

    @Override
    public final String getAppId() {
        // Each call replaces the field with the SdkConfig value, so an appId restored from the
        // bundle is lost on the next read.
        appId = SdkConfig.getInstance().appId;
        return appId;
    }

    @Override
    public final String getAppKey() {
        return SdkConfig.getInstance().appKey;
    }

    public final void showSoftInput2(HomeEditText edit) {
        // Without the key handler, the system keyboard is forced through InputMethodManager. With
        // it, the call goes to the KeyHandler that onCreate built under the same flag.
        if (!SdkConfig.getInstance().useKeyHandler) {
            InputMethodManager imm = (InputMethodManager) edit
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        } else {
            keyHandler.showSoftInput(edit);
        }
    }

    public final void setTitleVisible(boolean show){
        HomeTitleView titleView = (HomeTitleView)findViewById(ResourceUtil.getId(this, "home_title_view"));
        if(titleView!=null){
            // GONE means the hidden icon and text take no space. The title view's own visibility
            // is not changed, and nothing happens when the layout has no home_title_view.
            int visibility = show ? View.VISIBLE : View.GONE;
            titleView.iconView.setVisibility(visibility);
            titleView.textView.setVisibility(visibility);
        }
    }
}
