/*
 * Dialog that gets a VIP redemption code for a treasure item in exchange for a phone number, or
 * shows a code already known. The caller sets treasureId, cashCode and codeListener on the
 * instance, and onViewCreated picks the input layer or the result layer depending on whether
 * cashCode is empty. The ok button drives both states. In the input layer it checks the phone
 * number and posts GetCashingCodeRequest, whose success stores the code, switches to the result
 * layer and notifies the listener. In the result layer it dismisses the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.VipTreasureActivity;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCashingCodeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.regex.Pattern;

/**
 * Description: VIP兑换码界面
 */

public final class GetTreasureCodeFragment extends DialogFragment {
    /**
     * Plain public fields set by the caller before the dialog is shown; they are not stored in the
     * fragment arguments.
     */
    public String treasureId;
    public String cashCode;
    public OnGetCodeAction codeListener;

    private View inputPhoneLayer;
    private View resultLayer;
    private View reInputButton;
    private TextView codeText;
    private EditText phoneEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_treasure_get_code, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        inputPhoneLayer = view.findViewById(R.id.inputPhoneLayer);
        resultLayer = view.findViewById(R.id.resultLayer);
        reInputButton = view.findViewById(R.id.reInputBtn);
        codeText = (TextView) view.findViewById(R.id.codeTxt);
        phoneEdit = (EditText) view.findViewById(R.id.phoneEdt);

        // With no code yet, the phone field is filled from the logged-in user and kept unfocusable
        // until re-input is pressed.
        if (TextUtils.isEmpty(cashCode)) {
            inputPhoneLayer.setVisibility(View.VISIBLE);
            reInputButton.setVisibility(View.VISIBLE);
            resultLayer.setVisibility(View.GONE);
            phoneEdit.clearFocus();
            phoneEdit.setFocusable(false);
            String phoneno = LoginManager.getInstance().getCurrentUser().getPhoneno();
            phoneEdit.setText(phoneno);
        } else {
            showResult();
        }

        /** 重新输入点击事件 */
        reInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                phoneEdit.setFocusable(true);
                phoneEdit.requestFocus();
                // A failure to show the soft keyboard is ignored; the field already has focus at
                // this point.
                try {
                    InputMethodManager imm = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(phoneEdit, 0);
                } catch (Exception e) {
                }
            }
        });

        View okButton = view.findViewById(R.id.okBtn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input layer's visibility tells which of the two states the dialog is in.
                if (inputPhoneLayer.getVisibility() == View.VISIBLE) {
                    String phone = phoneEdit.getText().toString().trim();
                    // After trimming, accepts exactly 11 digits starting with 1, such as
                    // 12345678901; anything else shows a toast and stops here.
                    boolean phoneNumberOK = !StringUtils2.isEmpty(phone) && Pattern.compile("^1[0-9]{10}").matcher(phone).matches();
                    if (!phoneNumberOK) {
                        ToastUtils.showMessage("请输入正确的手机号码");
                        return;
                    }
                    // The request is sent only for a valid VIP; otherwise the click does nothing.
                    boolean btnOk = LoginManager.getInstance().isVipValid((AccessUserInfo) null);
                    if (btnOk) {
                        String ucid = LoginManager.getInstance().getCurrentUser().getUcid();
                        new GetCashingCodeRequest(ucid, treasureId, phone, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                            @Override
                            public void onResponseSuccess(Object response) {
                                ResponseEntity<GetCashingCodeRequest.Result> result = (ResponseEntity<GetCashingCodeRequest.Result>) response;
                                // A success response with no Result is reported as an error, and
                                // the dialog stays in the input state.
                                if (result.Result == null) {
                                    VipTreasureActivity.showResponseError(result);
                                } else {
                                    cashCode = result.Result.cashCode;
                                    showResult();
                                    if (codeListener != null) {
                                        codeListener.onGetCode(cashCode);
                                    }
                                }
                            }

                            @Override
                            public void onResponseFailed(Object response, boolean isCache) {
                                VipTreasureActivity.showResponseError((ResponseEntity) response);
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                ToastUtils.showMessage("服务器连接错误");
                            }
                        })).postRequest();
                    }
                } else {
                    dismiss();
                }

            }
        });
    }

    /** VIP兑换码显示 */
    void showResult() {
        // Locks the phone field as well as swapping layers, and shows 未知 when no code is set.
        inputPhoneLayer.setVisibility(View.GONE);
        reInputButton.setVisibility(View.GONE);
        resultLayer.setVisibility(View.VISIBLE);
        phoneEdit.clearFocus();
        phoneEdit.setFocusable(false);
        if (!TextUtils.isEmpty(cashCode)) {
            codeText.setText(cashCode);
        } else {
            codeText.setText("未知");
        }
    }

    public interface OnGetCodeAction {
        void onGetCode(String cashCode);
    }
}
