/*
 * Password login screen: it reads a phone number and password from two edit fields, checks them in
 * order, and hands valid input to the presenter's authentication helper with a manual-login
 * callback. The activity implements LoginView, so the LoginPresenter created in onCreate and kept
 * in pageHandler calls back into it for input values, toasts and loading state. Async and activity
 * results are routed back to that same presenter. Code-entry, countdown and QR methods of the view
 * interface are left empty because this screen has none of those controls. On destroy it clears
 * input-method references that still point at this activity.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.homesdk.HomeUserPrivateActivity;
import com.cmcc.migusso.sdk.homesdk.HomeUserProtocolActivity;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Field;

import app.login.ClickGuard;
import app.login.LoginPresenter;
import app.login.LoginNavigator;
import app.login.LoginView;
import app.login.SdkConfig;

import org.json.JSONObject;

public class HomeAPLoginActivity extends AbstractSsoBaseActivity<LoginPresenter, LoginView> implements LoginView{
    private HomeEditText userNameEdit, passwordEdit;
    private Button loginButton;
    private TextView protocolText, privateText;
    /**
     * Last values read from the fields; they are overwritten on every getter call, so they are
     * only as fresh as the latest read.
     */
    private String userName, password;

    @Override
    public final String getValidateCode() {
        return null;
    }

    @Override
    public final void initLayout() {

    }

    @Override
    public final void showCountdown(int i) {

    }

    @Override
    public final void showQrCode(Bitmap bitmap) {

    }

    @Override
    public final void focusValidateCode() {

    }

    @Override
    public final void onAsyncResult(JSONObject object) {
        // Async results go straight to the presenter; the screen keeps no state of its own about
        // them.
        pageHandler.handleAsyncResult(object);
    }

    @Override
    public final void setPhoneNumber(String txt) {
        if(userNameEdit != null) {
            userNameEdit.setText(txt);
            // The caret moves to the end of the new text; txt must not be null because its length
            // is read.
            userNameEdit.setSelection(txt.length());
        }
    }

    @Override
    public final void showValidateInput() {

    }

    @Override
    public final void handleResult(JSONObject jsonObject) {
        // A new LoginNavigator is built for each result, with this activity as both context and
        // view, so nothing is carried over between results.
        new LoginNavigator(this, this).processResult(jsonObject);
    }

    @Override
    public final String getUserName() {
        // Trimmed, so an entry of only spaces reads as empty and fails the empty-number check in
        // onClick.
        userName = userNameEdit.getText().toString().trim();
        LogUtil.error("home mUserNameStr:"+userName);
        return userName;
    }

    @Override
    public final String getPassword() {
        password = passwordEdit.getText().toString().trim();
        return password;
    }

    @Override
    public final void finishLogin() {
        // RESULT_OK is set before finishing so the screen that started this one for a result sees
        // a successful login.
        _setResult(RESULT_OK);
        finish();
    }

    @Override
    public final boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public final void releaseResources() {
        dismissMessage();
    }

    @Override
    public final void disableGetCodeButton() {

    }

    @Override
    public final void enableGetCodeButton() {

    }

    @Override
    public final void resetGetCodeButton() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from screens this activity started are handed to the presenter to act on.
        pageHandler.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        LoginPresenter presenter = pageHandler;
        if(view.getId() == ResourceUtil.getId(this, "home_login_btn")) {
            LogUtil.error("home home_login_btn clicked");
            // The start time is stamped before validation, so it is set even when a check below
            // stops the login.
            presenter.startTime = System.currentTimeMillis();
            presenter.prepareLogin();
            presenter.phoneNumber = presenter.view.getUserName();
            presenter.password = presenter.view.getPassword();
            // Checks run in a fixed order and the first failure shows one toast and stops: empty
            // number, empty password, badly formed number, then a missing helper, which only logs.
            if (TextUtils.isEmpty(presenter.phoneNumber)) {
                presenter.view.showToast("手机号不能为空", 2);
            } else if (TextUtils.isEmpty(presenter.password)) {
                presenter.view.showToast("密码不能为空", 2);
            } else if (!EncUtil.isRightPhoneNum(presenter.phoneNumber)) {
                presenter.view.showToast("请输入正确的手机号码", 2);
            } else if (presenter.authnHelper == null) {
                LogUtil.error(presenter.logTag, "authnHelper is null");
            } else {
                // The loading dialog is made non-cancelable, so the user cannot dismiss it while
                // the request is running.
                presenter.view.showLoading("登录中");
                presenter.view.setLoadingCancelable(false);
                LoginPresenter.ManualLoginCallback callback = new LoginPresenter.ManualLoginCallback(presenter, "mannal");
                // Mode value 2 pairs the phone number with the password; the SMS screen passes 3
                // with a code in the same slot.
                presenter. authnHelper.getAccessTokenByCondition(presenter.view.getAppId(), presenter.view.getAppKey(), 2, presenter.phoneNumber, presenter.password, callback);
            }
        } else if(view.getId() == ResourceUtil.getId(this, "home_login_protocol_tv")) {
            startActivity(new Intent(this, HomeUserProtocolActivity.class));
        } else if(view.getId() == ResourceUtil.getId(this, "home_login_private_tv")) {
            startActivity(new Intent(this, HomeUserPrivateActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested first, before any content view is set, as Android
        // requires.
        _requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        pageHandler = new LoginPresenter(this, this);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while
        // credentials are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceUtil.getLayoutId(this, "home_activity_ap_login"));
        setRootBackground();
        userNameEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
        passwordEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_paswd_edt"));
        loginButton = (Button) findViewById(ResourceUtil.getId(this, "home_login_btn"));
        protocolText = (TextView) findViewById(ResourceUtil.getId(this, "home_login_protocol_tv"));
        privateText = (TextView) findViewById(ResourceUtil.getId(this, "home_login_private_tv"));
        String phoneNum = getIntent().getStringExtra("INPUT_PHONENUMBER");
        // A phone number passed in by the caller pre-fills the field only when it is non-empty and
        // well formed; the caret is then placed after it.
        if(!TextUtils.isEmpty(phoneNum) && EncUtil.isRightPhoneNum(phoneNum)) {
            userNameEdit.setText(phoneNum);
            userNameEdit.setSelection(userNameEdit.getText().length());
        }
        userNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);
        loginButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        privateText.setOnClickListener(this);
        protocolText.setOnFocusChangeListener(this);
        privateText.setOnFocusChangeListener(this);
        // With the custom keyboard enabled, taps on both fields go through ClickGuard to
        // keyHandler and the system soft keyboard is turned off for them.
        if(SdkConfig.getInstance().customKeyboardEnabled) {
            userNameEdit.setOnClickListener(new ClickGuard(keyHandler));
            disableSoftInput(userNameEdit);
            passwordEdit.setOnClickListener(new ClickGuard(keyHandler));
            passwordEdit.inputType = 128;
            disableSoftInput(passwordEdit);
        }
    }

    @Override
    public void onDestroy() {
        (pageHandler).destroy();
        dismissMessage();
        try{
            final InputMethodManager inputMethodManager =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(inputMethodManager != null){
                // release views the input method manager still holds from this activity
                String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
                Field f;Object obj_get;
                // Each named field is read by reflection; a field holding a view from this
                // activity is set to null, and the first view owned by another context ends the
                // loop, leaving later fields as they are.
                for (int i = 0;i < arr.length;i ++){
                    String param = arr[i];
                    try{
                        f = inputMethodManager.getClass().getDeclaredField(param);
                        if(!f.isAccessible())f.setAccessible(true);obj_get = f.get(inputMethodManager);
                        if(obj_get != null && obj_get instanceof View) {
                            View v_get = (View)obj_get;
                            if(v_get.getContext() == this) {f.set(inputMethodManager, null);}
                            else{break;}
                        }
                    }catch(Throwable t){t.printStackTrace();}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        // super.onDestroy runs last, after the cleanup, whose exceptions and errors are all caught
        // and printed.
        super.onDestroy();
    }
}
