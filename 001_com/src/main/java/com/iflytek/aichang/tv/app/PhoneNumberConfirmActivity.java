/*
 * Runs the phone number confirmation dialog: a number field with confirm and change buttons,
 * edited through a keypad fragment. Confirm posts a MobileDataActivityReport with the current
 * user's ucid, the typed number, and the orderId and payType launch extras, and the screen
 * finishes on success. Change, or Enter or D-pad center while the keypad is hidden, opens the
 * keypad, whose key presses arrive in onKeypadClick. KeypadDialogShifter reacts to the keypad
 * appearing and leaving by moving the dialog and toggling the buttons. The view fields and
 * keypadFragment are assigned by the subclass's view binding during onCreate.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeyboardVoiceFragment;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.MobileDataActivityReport;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils;

import java.util.regex.Pattern;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import com.iflytek.aichang.util.DeviceUtils;

@EActivity(R.layout.phone_number_confirm)
public class PhoneNumberConfirmActivity extends BaseActivity implements LoginKeypadFragment.OnKeypadClickListener {
    @ViewById(R.id.et_phone_num)
    TextView phoneNumberInput;
    /**
     * Not injected by annotation; it must be assigned before onKeyDown or a click, since both
     * dereference it.
     */
    LoginKeypadFragment keypadFragment;
    @ViewById(R.id.dialog_container)
    View dialogContainer;
    @ViewById(R.id.phone_num_sure)
    View sureButton;
    @ViewById(R.id.phone_num_change)
    View changeButton;
    @ViewById(R.id.tv_title)
    TextView titleView;

    @Click({R.id.phone_num_change, R.id.phone_num_sure})
    final void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.phone_num_sure:
                // payType falls back to -1 when the extra is absent; a missing orderId gives null.
                Intent in = getIntent();
                String orderId = in.getStringExtra("orderId");
                int payType = in.getIntExtra("payType", -1);
                String mPhoneNum = LoginManager.getInstance().getCurrentUser().getUcid();
                // The field's current text is sent as it stands; this path applies no format
                // check.
                String mAreaCode = phoneNumberInput.getText().toString();
                MobileDataActivityReport mobileDataActivityReport = new MobileDataActivityReport(
                        UrlConfig.getBaseUrl(), mPhoneNum, orderId, mAreaCode, payType,
                        new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<Void>>() {
                    // Closes the screen only after the server accepts the report; failures leave
                    // it open for another try.
                    @Override
                    public void onResponseSuccess(ResponseEntity<Void> response) {
                        ToastUtils.logAndShow("电话号码提交成功");
                        finish();
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<Void> response, boolean isSilent) {
                        ToastUtils.logAndShow("出错了，请稍后重试！");
                        Log.d(getClass().getSimpleName(), "onResponseFailed: " + response);
                    }

                    @Override
                    public void onResponseError(VolleyError errMsg) {
                        ToastUtils.logAndShow("出错了，请稍后重试！");
                        Log.d(getClass().getSimpleName(), "onResponseFailed: " + errMsg);
                    }
                }));
                mobileDataActivityReport.postRequest();
                break;
            case R.id.phone_num_change:
                keypadFragment.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or D-pad center opens the keypad only while it is hidden, and the key is consumed;
        // every other key, and all keys while the keypad is shown, get the default handling.
        if (!keypadFragment.keypadShown) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    keypadFragment.show();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any key type other than Ok, Del, Clear and SpeechInput appends its digit, so pressing 5 on
     * "138" gives "1385".
     */
    @Override
    public void onKeypadClick(LoginKeypadFragment.KeypadType keypadType, String keypadDigit) {
        String phone;
        switch (keypadType) {
            default:
                phoneNumberInput.append(keypadDigit);
                break;
            case Ok:
                // Blank input stops here with a prompt, so the pattern check below always sees
                // text.
                if (StringUtils.isBlank((CharSequence) phoneNumberInput.getText().toString())) {
                    ToastUtils.logAndShow("请输入手机号");
                    break;
                }
                phone = phoneNumberInput.getText().toString();
                // 11 digits starting with 1
                boolean phoneMatch = StringUtils.isEmpty(phone) ?
                        true : !Pattern.compile("^1[0-9]{10}").matcher(phone).matches();
                // phoneMatch is true when the text fails the pattern: "13800138000" passes and
                // hides the keypad, while the ten-digit "1380013800" or "23800138000" keeps it
                // open with an error toast.
                if (phoneMatch) {
                    ToastUtils.logAndShow("请输入正确的手机号码");
                    break;
                }
                keypadFragment.hide();
                break;
            case Del:
                int length = phoneNumberInput.length();
                // Deleting from an empty field does nothing; otherwise the last character is
                // dropped, so "138" becomes "13".
                if (length > 0)
                    phoneNumberInput.setText(phoneNumberInput.getText().subSequence(0, length - 1).toString());

                break;
            case Clear:
                phoneNumberInput.setText("");
                break;
            case SpeechInput:
                PluginConfig.getInstance();
                // Speech input needs hardware support and then a plugged-in microphone; each
                // failed check shows its own message and opens nothing.
                if (!PluginConfig.isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                }else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                }else {
                    final FragmentManager fm = getSupportFragmentManager();
                    String tag = "SpeechSearchFragment";
                    Fragment f = fm.findFragmentByTag(tag);

                    LoginKeyboardVoiceFragment l;
                    // A dialog already shown under this tag is left alone, so repeated presses do
                    // not stack voice dialogs.
                    if (f == null) {
                        l = LoginKeyboardVoiceFragment.newInstance();
                        // The voice dialog receives the keypad's current view, passed through
                        // Base64ImageUtils.toBase64, in its bitmap field.
                        l.bitmap = Base64ImageUtils.toBase64(keypadFragment.getView());
                        l.show(getSupportFragmentManager(), tag);
                    }
                }
                break;
        }
    }

    /**
     * Installed as the keypad's showListener; it holds the activity and the most recently
     * scheduled shift.
     */
    static class KeypadDialogShifter implements LoginKeypadFragment.KeyPadShowListener {
        final PhoneNumberConfirmActivity activity;
        private Runnable shiftRunnable;

        KeypadDialogShifter(PhoneNumberConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onKeypadShow() {
            // The shift waits 300 ms, and a dismiss inside that window cancels it.
            shiftRunnable = new Runnable() {
                @Override
                public void run() {
                    activity.dialogContainer.setTranslationY((float) DeviceUtils.getDimensionPx(R.dimen.fhd_n_99));
                }
            };
            activity.dialogContainer.postDelayed (shiftRunnable, 300L);

            // Hidden at once, unlike the delayed shift, so neither button can be activated while
            // the keypad is up.
            activity.changeButton.setVisibility(View.INVISIBLE);
            activity.sureButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onKeypadDismiss() {
            activity.dialogContainer.removeCallbacks(shiftRunnable);
            activity.dialogContainer.setTranslationY((float) 0);
            activity.changeButton.setVisibility(View.VISIBLE);
            activity.sureButton.setVisibility(View.VISIBLE);
            // Puts focus back on the confirm button 200 ms after the dialog returns to its place.
            activity.sureButton.postDelayed (new Runnable() {
                @Override
                public void run() {
                    activity.sureButton.requestFocus();
                }
            }, 200L);
        }
    }
}
