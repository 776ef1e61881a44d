/*
 * Extends PhonePayActivity with view binding, the goods extra and a launch builder. onCreate loads
 * the goods extra through requestVerifyCode before the superclass onCreate, then sets the layout,
 * whose change notification calls onViewChanged. onViewChanged binds seven views, sends the
 * get-code and login buttons to click(view), and writes the title and a price line with the amount
 * coloured. It also attaches the keypad fragment and hooks both input fields, so every edit calls
 * checkEnableSubmit and Enter or search calls submitLogin. The focus and key listeners come from
 * the superclass's createFocusChangeListener and showLaunchView.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhonePayActivity_
        extends PhonePayActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChanged_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the listener registration that follows lands
        // on it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChanged_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Runs before super.onCreate, so goods is already set when the superclass starts. It reads
        // only the goods extra.
        requestVerifyCode();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.phone_pay_activity);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChanged_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChanged_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChanged_.notifyViewChanged((HasViews) this);
    }

    /**
     * Before SDK level 5, a first Back press calls onBackPressed. The event still goes to super
     * afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views come from phone_pay_activity. Only the two buttons are null-checked before use.
        codeInput = ((TextView) hasViews.findViewById(R.id.ed_entercode));
        getCodeButton = ((Button) hasViews.findViewById(R.id.btn_getcode));
        phoneInput = ((TextView) hasViews.findViewById(R.id.ed_enterphone));
        loginButton = ((Button) hasViews.findViewById(R.id.btn_login));
        moneyView = ((TextView) hasViews.findViewById(R.id.phone_pay_money));
        titleView = ((TextView) hasViews.findViewById(R.id.phone_pay_title));
        timeView = ((TextView) hasViews.findViewById(R.id.time_tv));
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PhonePayActivity_.this.click(view);
                }

            });
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PhonePayActivity_.this.click(view);
                }

            });
        }
        // Without a goods extra, the title and price lines keep their layout text. The keypad and
        // listeners below are set up either way.
        if (goods != null) {
            titleView.setText(getResources().getString(R.string.phone_pay_title, goods.description));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(getString(R.string.phone_pay_money));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c5));
            // The span starts right after the label and covers the leading space plus the price.
            // With a five-character label and goods.price printing as 30, priceStr is " 30", so
            // characters 5 to 8 are coloured c5. The unit text appended afterwards stays
            // uncoloured because the span is exclusive at both ends.
            int start = getString(R.string.phone_pay_money).length();
            String priceStr = " " + goods.price;
            spannableStringBuilder.append(priceStr);
            spannableStringBuilder.setSpan(foregroundColorSpan, start, start + priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(getString(R.string.phone_pay_uint));
            moneyView.setText(spannableStringBuilder);
        }
        // The cast assumes that anything in fragment_container is a LoginKeypadFragment. Null
        // means none has been added yet, so a new one is created and committed.
        keypadFragment = (LoginKeypadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (keypadFragment == null) {
            keypadFragment = LoginKeypadFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, keypadFragment).commit();
        }
        // Both fields call checkEnableSubmit on every change, so the submit check runs again after
        // each edit to either field.
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEnableSubmit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEnableSubmit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    submitLogin();
                }
                return false;
            }
        });
        // The phone field submits on search or an Enter key-down, the same as the code field.
        // Returning false keeps the editor's default handling.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    submitLogin();
                }
                return false;
            }
        });

        // createFocusChangeListener is called once for each field. Both fields take their key
        // listener from showLaunchView.
        codeInput.setOnFocusChangeListener(super.createFocusChangeListener());
        phoneInput.setOnFocusChangeListener(super.createFocusChangeListener());
        codeInput.setOnKeyListener(super.showLaunchView());
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking either field opens the keypad only while the inherited orderInfo is
                // still null.
                if (orderInfo == null)
                {
                    keypadFragment.show();
                }
            }
        });
        codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderInfo == null)
                {
                    keypadFragment.show();
                }
            }
        });
        phoneInput.setOnKeyListener(super.showLaunchView());
    }

    /**
     * Reads only the goods extra; this class reads no other extras.
     */
    private void requestVerifyCode() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("goods")) {
                this.goods = ((MoneyServiceGoods) extras_.getSerializable("goods"));
            }
        }
    }

    /**
     * Refreshes goods from the new intent, but the title and price lines are not redrawn.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        requestVerifyCode();
    }

    /**
     * The only constructor takes a Context, so both fragment fields stay null. startForResult
     * therefore always takes the context path: ActivityCompat for an Activity, otherwise a plain
     * start that gets no result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PhonePayActivity_.class);
        }

        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
