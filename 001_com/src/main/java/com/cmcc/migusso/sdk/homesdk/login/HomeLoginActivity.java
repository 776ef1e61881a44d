/*
 * Main login screen offering two ways in: a QR code scanned from another device, and a phone
 * number plus SMS verification code. Like the password screen it implements LoginView for a
 * LoginPresenter kept in pageHandler; the presenter drives the code countdown and QR image through
 * the view methods. QR status updates arrive as JSON in onQrStatusChanged and move the flow either
 * to a token request or to a fresh code. onResume pre-fills the last user and refreshes the QR
 * code, and the back key marks the presenter's QR session invalid. Links open the password-login,
 * password-reset and register screens for results.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.sdk.homesdk.HomeUserPrivateActivity;
import com.cmcc.migusso.sdk.homesdk.HomeUserProtocolActivity;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import app.login.ClickGuard;
import app.login.LoginPresenter;
import app.login.LoginNavigator;
import app.login.LoginView;
import app.login.SdkConfig;
import app.login.SmsCodeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLoginActivity extends AbstractSsoBaseActivity<LoginPresenter, LoginView> implements LoginView{
	private TextView registerText, smsLoginText, forgetPwdText, qrcodeTitleText;
	private HomeEditText userNameEdit, validateCodeEdit;
	private Button loginButton, getValidateButton;
	private String userName;
	private LinearLayout rightLayout;
	private ImageView qrImage;
	private TextView protocolText, privateText;

	@Override
	public final void initLayout() {

	}

	@Override
	public final void showCountdown(int i) {
		getValidateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(activity, "tv_dimen_21sp"));
		// Shows the seconds remaining in a smaller text size and locks the button; for i = 60 the
		// label reads 60秒后重新获取.
		getValidateButton.setText(String.format("%d秒后重新获取", new Object[]{Integer.valueOf(i)}));
		getValidateButton.setEnabled(false);
	}

	@Override
	public final void showQrCode(Bitmap bitmap) {
		qrImage.setImageBitmap(bitmap);
	}

	/**
	 * Lets another caller ask the presenter for an access token, delivered to oauthListener.
	 */
	public final void requestAccessToken(TokenListener oauthListener) {
		(pageHandler).requestAccessToken(oauthListener);
	}

	@Override
	public final void onAsyncResult(JSONObject object) {
		(pageHandler).handleAsyncResult(object);
	}

	@Override
	public final void setPhoneNumber(String txt) {
		if(userNameEdit != null) {
			userNameEdit.setText(txt);
			// The caret goes to the end of the text; txt must not be null.
			userNameEdit.setSelection(txt.length());
		}
	}

	@Override
	public final void handleResult(JSONObject jsonObject) {
		new LoginNavigator(this, this).processResult(jsonObject);
	}

	/**
	 * Maps a status JSON such as {"status":"qr_scanned"} to screen updates, comparing status names
	 * without case. Empty input, a missing status or an unknown value change nothing, and
	 * malformed JSON is only printed.
	 */
	public final void onQrStatusChanged(String json) {
		LoginPresenter loginPresenter = this.pageHandler;
		if(!TextUtils.isEmpty(json)) {
			try {
				JSONObject statusJson = new JSONObject(json);
				String statusValue = statusJson.optString("status");
				if(!TextUtils.isEmpty(statusValue)) {
					if(statusValue.equalsIgnoreCase("qr_scanned")) {
						loginPresenter.view.showToast(loginPresenter.context.getString(ResourceUtil.getStringId(loginPresenter.context, "home_str_qrimg_scanned_tips")), 1);
						return;
					} else if(statusValue.equalsIgnoreCase("login_process")) {
						loginPresenter.view.showLoading(loginPresenter.context.getString(ResourceUtil.getStringId(loginPresenter.context, "home_str_logining")));
						return;
					} else if(statusValue.equalsIgnoreCase("login_success")) {
						loginPresenter.view.showLoading(loginPresenter.context.getString(ResourceUtil.getStringId(loginPresenter.context, "home_str_logining")));
						// Only login_success requests a token, using the presenter's QR session id
						// and a manual-login callback tagged qrc.
						loginPresenter.authnHelper.getAccessTokenByQRC(loginPresenter.view.getAppId(), loginPresenter.view.getAppKey(), loginPresenter.qrSessionId, new LoginPresenter.ManualLoginCallback(loginPresenter, "qrc"));
						return;
					} else if(statusValue.equalsIgnoreCase("login_fail")) {
						// Failure and timeout both fetch a new QR code and clear the loading shown
						// during login_process, then toast the reason.
						loginPresenter.refreshQrCode();
						loginPresenter.view.dismissLoading();
						loginPresenter.view.showToast(loginPresenter.context.getString(ResourceUtil.getStringId(loginPresenter.context, "home_str_qr_login_failed_tips")), 2);
						return;
					} else if(statusValue.equalsIgnoreCase("timeout")) {
						loginPresenter.refreshQrCode();
						loginPresenter.view.dismissLoading();
						loginPresenter.view.showToast(loginPresenter.context.getString(ResourceUtil.getStringId(loginPresenter.context, "home_str_qr_login_timeout_tips")), 2);
						return;
					} else {
						return;
					}
				}
			} catch(JSONException jSONException) {
				jSONException.printStackTrace();
			}
		}
	}

	@Override
	public final String getUserName() {
		userName = userNameEdit.getText().toString().trim();
		LogUtil.error("home mUserNameStr:"+userName);
		return userName;
	}

	@Override
	public final String getPassword() {
		// This screen has no password field, so it returns null; login here sends the SMS code
		// instead.
		return null;
	}

	@Override
	public final void finishLogin() {
		// Unlike the password screen, it finishes without setting a result code.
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
		this.getValidateButton.setEnabled(false);
	}

	@Override
	public final void enableGetCodeButton() {
		this.getValidateButton.setEnabled(true);
	}

	@Override
	public final void resetGetCodeButton() {
		// Restores the larger text size and the label that showCountdown replaced, and re-enables
		// the button.
		this.getValidateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(this.activity, "tv_dimen_28sp"));
		this.getValidateButton.setText(" 获取验证码");
		this.getValidateButton.setEnabled(true);
	}

	@Override
	public final String getValidateCode() {
		// Trimmed, so surrounding spaces do not count toward the six-character minimum checked in
		// onClick.
		return validateCodeEdit.getText().toString().trim();
	}

	@Override
	public final void focusValidateCode() {
		this.validateCodeEdit.requestFocus();
	}

	@Override
	public final void showValidateInput() {
		this.validateCodeEdit.requestFocus();
		// Focus moves to the code field before the soft input is shown, so the keyboard targets
		// that field.
		this.showSoftInput2(this.validateCodeEdit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		(pageHandler).handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is handled first; then, when the presenter's view is this screen, the helper is
		// told to mark the current QR session id invalid.
		super.onBackPressed();
		LoginPresenter loginPresenter = this.pageHandler;
		if(loginPresenter.view instanceof HomeLoginActivity) {
			loginPresenter.authnHelper.setQrcSessionidInvalid(loginPresenter.view.getAppId(), loginPresenter.view.getAppKey(), loginPresenter.qrSessionId);
		}
	}

	@Override
	public void onClick(View view) {
		LoginPresenter loginPresenter = this.pageHandler;
		Intent loginIntent;
		if(view.getId() == ResourceUtil.getId(this, "home_login_btn")) {
			LogUtil.error("home home_login_btn clicked");
			loginPresenter.prepareLogin();
			loginPresenter.phoneNumber = loginPresenter.view.getUserName();
			loginPresenter.validateCode = loginPresenter.view.getValidateCode();
			// Unlike the password screen, the start time is stamped after the inputs are read; it
			// is passed to the UemUtils reports below as the start of the attempt.
			loginPresenter.startTime = System.currentTimeMillis();
			// Checks run in order: empty number, bad number, empty code, code shorter than six,
			// missing helper. The two code failures are also reported through UemUtils as SMS
			// failures; for example a code of 12345 has length 5, so the toast appears and focus
			// returns to the code field.
			if(EncUtil.isEmpty(loginPresenter.phoneNumber)) {
				loginPresenter.view.showToast("手机号不能为空", 2);
			} else if(!EncUtil.isRightPhoneNum(loginPresenter.phoneNumber)) {
				loginPresenter.view.showToast("请输入正确的手机号码", 2);
			} else if(TextUtils.isEmpty(loginPresenter.validateCode)) {
				loginPresenter.view.showToast("验证码不能为空", 2);
				UemUtils.actionAuth(loginPresenter.context, loginPresenter.phoneNumber, loginPresenter.startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
			} else if(!TextUtils.isEmpty(loginPresenter.validateCode) && loginPresenter.validateCode.length() < 6) {
				loginPresenter.view.showToast("请输入正确的验证码", 2);
				loginPresenter.view.focusValidateCode();
				UemUtils.actionAuth(loginPresenter.context, loginPresenter.phoneNumber, loginPresenter.startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
			} else if(loginPresenter.authnHelper == null) {
				LogUtil.error(loginPresenter.logTag, "authnHelper is null");
			} else {
				loginPresenter.view.showLoading("登录中");
				loginPresenter.view.setLoadingCancelable(false);
				// Mode 3 sends the SMS code where the password screen sends its password, and the
				// reply goes to a QrLoginCallback.
				loginPresenter.authnHelper.getAccessTokenByCondition(loginPresenter.view.getAppId(), loginPresenter.view.getAppKey(), 3, loginPresenter.phoneNumber, loginPresenter.validateCode, new LoginPresenter.QrLoginCallback(loginPresenter));
				// Analytics auth info is updated as soon as the request is sent, not after it
				// succeeds.
				AuthAgent.authInfoChange(loginPresenter.context, loginPresenter.phoneNumber, ULoginType.PHONE, loginPresenter.authnHelper.getSDKVersion());
			}
		} else if(view.getId() == ResourceUtil.getId(this, "home_smslogin_tv")) {
			LoginNavigator loginNavigator = new LoginNavigator(loginPresenter.context, loginPresenter.view);
			// Each navigation first asks LoginNavigator.canNavigate about the context; if it
			// refuses, the click does nothing.
			if(LoginNavigator.canNavigate(loginNavigator.context)) {
				loginIntent = new Intent(loginNavigator.context, HomeAPLoginActivity.class);
				// The typed number is carried over to the next screen only when it is well formed.
				if(EncUtil.isRightPhoneNum(loginNavigator.view.getUserName())) {
					loginIntent.putExtra("INPUT_PHONENUMBER", loginNavigator.view.getUserName());
				}
				loginIntent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
				((Activity)loginNavigator.context).startActivityForResult(loginIntent, 55);
			}
		} else if(view.getId() == ResourceUtil.getId(this, "home_forgetpwd_tv")) {
			LoginNavigator loginNavigator = new LoginNavigator(loginPresenter.context, loginPresenter.view);
			if(LoginNavigator.canNavigate(loginNavigator.context)) {
				loginIntent = new Intent(loginNavigator.context, HomeFindPasswordActivity.class);
				if(EncUtil.isRightPhoneNum(loginNavigator.view.getUserName())) {
					loginIntent.putExtra("INPUT_PHONENUMBER", loginNavigator.view.getUserName());
				}
				loginIntent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
				((Activity)loginNavigator.context).startActivityForResult(loginIntent, 51);
			}
		} else if(view.getId() == ResourceUtil.getId(this, "home_register_tv")) {
			// Registration needs no typed number, so the navigator gets no view.
			LoginNavigator loginNavigator = new LoginNavigator(loginPresenter.context, null);
			if(LoginNavigator.canNavigate(loginNavigator.context)) {
				loginIntent = new Intent(loginNavigator.context, HomeRegisterActivity.class);
				((Activity)loginNavigator.context).startActivityForResult(loginIntent, 52);
			}
		}else if(view.getId() == ResourceUtil.getId(this, "get_validate_btn")){
			// Requesting a code validates the number the same way as login but does not need a
			// code yet.
			loginPresenter.prepareLogin();
			loginPresenter.phoneNumber = loginPresenter.view.getUserName();
			if(EncUtil.isEmpty(loginPresenter.phoneNumber)){
				loginPresenter.view.showToast("手机号不能为空",2);
			}else if(!EncUtil.isRightPhoneNum(loginPresenter.phoneNumber)){
				loginPresenter.view.showToast("请输入正确的手机号码", 2);
			} else if(loginPresenter.authnHelper != null){
				// The button is disabled before the request so repeated taps do not send several
				// codes; SmsCodeCallback receives the outcome. With no helper, nothing happens.
				loginPresenter.view.disableGetCodeButton();
				loginPresenter.authnHelper.getSmsCode(loginPresenter.view.getAppId(), loginPresenter.view.getAppKey(), loginPresenter.phoneNumber, "3", new SmsCodeCallback(loginPresenter));
			}
		} else if(view.getId() == ResourceUtil.getId(this, "home_login_protocol_tv")) {
			LoginNavigator loginNavigator = new LoginNavigator(loginPresenter.context, loginPresenter.view);
			if(LoginNavigator.canNavigate(loginNavigator.context)) {
				Intent intent = new Intent(loginNavigator.context, HomeUserProtocolActivity.class);
				((Activity)loginNavigator.context).startActivity(intent);
			}
		} else if(view.getId() == ResourceUtil.getId(this, "home_login_private_tv")) {
			LoginNavigator loginNavigator = new LoginNavigator(loginPresenter.context, loginPresenter.view);
			if(LoginNavigator.canNavigate(loginNavigator.context)) {
				Intent intent = new Intent(loginNavigator.context, HomeUserPrivateActivity.class);
				((Activity)loginNavigator.context).startActivity(intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps this window out of screenshots and non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// The presenter is created before the layout is set and listeners are wired, because every
		// click, result and resume handler reads pageHandler.
		pageHandler = new LoginPresenter(this, this);
		setContentView(ResourceUtil.getLayoutId(this, "home_activity_login"));
		setRootBackground();
		qrcodeTitleText = (TextView) findViewById(ResourceUtil.getId(this,"home_qrcode_title_tv"));
		qrImage = (ImageView) findViewById(ResourceUtil.getId(this,"qr_img"));
		userNameEdit = (HomeEditText) findViewById(ResourceUtil.getId(this,"home_user_edt"));
		loginButton = (Button) findViewById(ResourceUtil.getId(this,"home_login_btn"));
		registerText = (TextView) findViewById(ResourceUtil.getId(this,"home_register_tv"));
		smsLoginText = (TextView) findViewById(ResourceUtil.getId(this,"home_smslogin_tv"));
		forgetPwdText = (TextView) findViewById(ResourceUtil.getId(this,"home_forgetpwd_tv"));
		rightLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "right_layout"));
		validateCodeEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
		getValidateButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
		// The register link is shown only when SdkConfig enables registration; otherwise it takes
		// no space.
		registerText.setVisibility(SdkConfig.getInstance().registerEnabled? View.VISIBLE : View.GONE);
		protocolText = (TextView) findViewById(ResourceUtil.getId(this, "home_login_protocol_tv"));
		privateText = (TextView) findViewById(ResourceUtil.getId(this, "home_login_private_tv"));
		userNameEdit.setOnFocusChangeListener(this);
		validateCodeEdit.setOnFocusChangeListener(this);
		loginButton.setOnFocusChangeListener(this);
		registerText.setOnFocusChangeListener(this);
		smsLoginText.setOnFocusChangeListener(this);
		forgetPwdText.setOnFocusChangeListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		smsLoginText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		getValidateButton.setOnFocusChangeListener(this);
		getValidateButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		privateText.setOnClickListener(this);
		protocolText.setOnFocusChangeListener(this);
		privateText.setOnFocusChangeListener(this);
		// With the custom keyboard, taps on both fields go through ClickGuard to keyHandler and
		// the system keyboard is disabled for them.
		if(SdkConfig.getInstance().customKeyboardEnabled) {
			userNameEdit.setOnClickListener(new ClickGuard(keyHandler));
			disableSoftInput(userNameEdit);
			validateCodeEdit.setOnClickListener(new ClickGuard(keyHandler));
			disableSoftInput(validateCodeEdit);
		}
	}

	@Override
	public void onDestroy() {
		(pageHandler).destroy();
		// The presenter and any shown message are released before the superclass runs.
		dismissMessage();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		LoginPresenter loginPresenter = this.pageHandler;
		// Pre-fills the last user returned by LoginInfo, leaving the field alone when there is
		// none.
		String lastLoginPhoneNumber = LoginInfo.getLastLoginUser(loginPresenter.context);
		if(!TextUtils.isEmpty(lastLoginPhoneNumber)) {
			loginPresenter.view.setPhoneNumber(lastLoginPhoneNumber);
		}
		// The QR code is refreshed on every resume, including after returning from a screen opened
		// from here.
		this.pageHandler.refreshQrCode();
	}

}
