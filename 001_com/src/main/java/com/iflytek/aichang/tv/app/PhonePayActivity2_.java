/*
 * Extends the phone-pay screen PhonePayActivity2 with view binding, extra loading and a launch
 * builder. onCreate reads the goods, payStrategy and price extras into fields, runs the superclass
 * onCreate, then sets the layout; the layout's change notification calls onViewChanged.
 * onViewChanged looks up the views, sends the three buttons to click(view), and fills the title,
 * phone and price text from orderInfo and amount. It also attaches the keypad fragment and wires
 * the code field so that a six-character code enables the login button. IntentBuilder_ writes the
 * same extra keys that injectExtras_ reads back.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhonePayActivity2_
        extends PhonePayActivity2
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's own view-change listeners. onCreate makes it the current notifier, so
     * the registration that follows lands here, and each setContentView call notifies through it.
     */
    private final OnViewChangedNotifier onViewChanged_ = new OnViewChangedNotifier();

    /**
     * Order matters here. Extras are injected before super.onCreate, so orderInfo, payMode and
     * amount are set when the superclass starts. The layout is set last, so onViewChanged can read
     * those fields when it fills the views.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChanged_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, so later registrations elsewhere don't
        // reach this activity; the listener already registered stays in onViewChanged_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.phone_pay_activity2);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload rebinds views, so replacing the layout later re-runs
        // a(...) and rebinds the keypad fragment.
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
     * Starts a builder that launches this screen from any Context. The Fragment overload below
     * uses the fragment's host activity as the context and keeps the fragment for results.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Before SDK level 5 the platform does not dispatch onBackPressed itself, so a first,
     * non-repeated Back press is mapped to it here and held-down repeats are ignored. The event
     * still goes to super in every case.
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
        // Each view is looked up in the layout just set. Only the three button blocks below check
        // for null before use; the rest of this method uses the views directly.
        getCodeButton = ((Button) hasViews.findViewById(R.id.btn_getcode));
        timeText = ((TextView) hasViews.findViewById(R.id.time_tv));
        moneyText = ((TextView) hasViews.findViewById(R.id.phone_pay_money));
        rightsLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_rights));
        titleText = ((TextView) hasViews.findViewById(R.id.phone_pay_title));
        loginButton = ((Button) hasViews.findViewById(R.id.btn_login));
        codeInput = ((TextView) hasViews.findViewById(R.id.ed_entercode));
        focusHighlight = ((FocusHighlightLayout) hasViews.findViewById(R.id.focus_highlight));
        phoneInput = ((TextView) hasViews.findViewById(R.id.ed_enterphone));
        backButton = ((Button) hasViews.findViewById(R.id.btn_back));
        tipsText = ((TextView) hasViews.findViewById(R.id.tips));
        // All three buttons share click(view) and pass it the view that was clicked.
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PhonePayActivity2_.this.click(view);
                }

            });
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PhonePayActivity2_.this.click(view);
                }

            });
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PhonePayActivity2_.this.click(view);
                }

            });
        }
        // Needs a logged-in user, because the number comes from LoginManager's current user. It is
        // copied into the phone field further down.
        phoneNumber = LoginManager.getInstance().getCurrentUser().phoneno;
        if(orderInfo != null)
        {
            // The default titles are written into orderInfo.desc only when it is empty; ring and
            // video-ring goods keep an empty description.
            if (TextUtils.isEmpty(orderInfo.desc))
            {
                // isPayOnTime is checked first, so an on-time order with an empty desc gets the
                // on-time title even if it is also flagged as a ring. With all three flags false
                // it gets the other default title.
                if (orderInfo.isPayOnTime) {
                    orderInfo.desc = "K歌限时欢唱包";
                } else if (!orderInfo.isRing && !orderInfo.isVideoRing) {
                    orderInfo.desc = "白金会员（家庭版）";
                }
            }

            // Plain membership goods (none of the three flags set) get the fhd_745 height and the
            // visible rights list. On-time, ring and video-ring goods go to the fhd_650 branch
            // instead.
            if (!orderInfo.isPayOnTime && !orderInfo.isRing && !orderInfo.isVideoRing) {
                ViewGroup.LayoutParams layoutParams =  focusHighlight.getLayoutParams();
                layoutParams.height = DeviceUtils.getDimensionPx(R.dimen.fhd_745);
                focusHighlight.setLayoutParams(layoutParams);
                rightsLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                ViewGroup.LayoutParams layoutParams =  focusHighlight.getLayoutParams();
                layoutParams.height = DeviceUtils.getDimensionPx(R.dimen.fhd_650);
            }
            // desc, possibly filled by the defaults above, is substituted into the phone_pay_title
            // format string.
            titleText.setText(String.format(DeviceUtils.getStringRes(R.string.phone_pay_title), orderInfo.desc));
            phoneInput.setText(phoneNumber);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // amount is divided by 100 to get the shown price. A price extra of 1990 shows as
            // 19.9, and 1000 shows as 10.0, because String.valueOf prints a double with at least
            // one decimal place.
            double price = this.amount / 100d;
            spannableStringBuilder.append(
                    getString(R.string.phone_pay_money)
            );
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(String.valueOf(price));
            spannableStringBuilder.append("元");
            // Monthly orders get a per-month suffix, so 1990 becomes 19.9元/月.
            if (orderInfo.isMonthly)
            {
                spannableStringBuilder.append("/月");
            }
            moneyText.setText(spannableStringBuilder);
            // Ring and video-ring goods override the size set above with 1254 x 820, which assumes
            // focusHighlight sits in a RelativeLayout.
            if(orderInfo.isRing || orderInfo.isVideoRing)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)focusHighlight.getLayoutParams();
                layoutParams.width = DeviceUtils.getDimensionPx(R.dimen.fhd_1254);
                layoutParams.height = DeviceUtils.getDimensionPx(R.dimen.fhd_820);
                focusHighlight.setLayoutParams(layoutParams);
                focusHighlight.setBackgroundColor(getResources().getColor(R.color.ring_right_bg));
                tipsText.setVisibility(View.INVISIBLE);
            }
            // On-time goods hide the tips line, as ring goods do above. INVISIBLE keeps the line's
            // space in the layout.
            if (orderInfo.isPayOnTime)
            {
                tipsText.setVisibility(View.INVISIBLE);
            }
        }
        // The login button starts disabled and unfocusable. The code watcher below enables it only
        // while the code field holds exactly six characters.
        loginButton.setEnabled(false);
        loginButton.setFocusable(false);


        // A keypad fragment already in fragment_container is reused; otherwise a new one is added.
        Fragment existingKeypad = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // instanceof is also false for null. On a fresh start with an empty container, a new
        // keypad is created and added; when the fragment manager already holds one, it is reused
        // so a second is not stacked.
        if (existingKeypad instanceof LoginKeypadFragment) {
            keypadFragment = (LoginKeypadFragment) existingKeypad;
        } else {
            keypadFragment = LoginKeypadFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, keypadFragment).commit();
        }

        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // Exactly six characters move focus to the enabled login button, mark it selected,
                // and make the get-code button unfocusable. Typing the sixth digit of 123456
                // enables login; deleting back to 12345 runs the else branch and disables it
                // again.
                if (code.length() == 6) {
                    codeInput.clearFocus();
                    phoneInput.clearFocus();
                    loginButton.setEnabled(true);
                    loginButton.setFocusable(true);
                    loginButton.requestFocus();
                    getCodeButton.setFocusable(false);
                    getCodeButton.setFocusableInTouchMode(false);
                    loginButton.setSelected(true);
                    getCodeButton.setSelected(false);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setFocusable(false);
                    getCodeButton.setSelected(true);
                    loginButton.setSelected(false);
                    loginButton.clearFocus();
                    getCodeButton.setFocusableInTouchMode(true);
                }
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
                // The search action from the soft keyboard, or an Enter key-down, submits.
                // Returning false still lets the editor's default handling run.
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    submitLogin();
                }
                return false;
            }
        });

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always opens the keypad; the key and click paths below check
                // smsToken first.
                if(hasFocus)
                {
                    keypadFragment.show();
                }
            }
        });

        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // D-pad down, left or right opens the keypad again only before a code has
                // been requested. Returning false keeps normal focus movement.
                if((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && smsToken == null)
                {
                    keypadFragment.show();
                }
                return false;
            }
        });
        codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same smsToken rule as the D-pad keys above, here for clicks.
                if (smsToken == null)
                {
                    keypadFragment.show();
                }
            }
        });
    }

    /**
     * Each field is set only when its key is present, so a missing extra leaves the field's
     * current value. The key mapping is goods to orderInfo, payStrategy to payMode and price to
     * amount.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("goods")) {
                this.orderInfo = ((OrderInfo) extras_.getSerializable("goods"));
            }
            if (extras_.containsKey("payStrategy")) {
                this.payMode = extras_.getInt("payStrategy");
            }
            if (extras_.containsKey("price")) {
                this.amount = extras_.getDouble("price");
            }
        }
    }

    /**
     * Re-reads the extras from the new intent. The views keep what onViewChanged drew until the
     * layout is set again.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent with the extras this screen reads. The Fragment constructor records
     * the fragment so startForResult can deliver the result to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PhonePayActivity2_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), PhonePayActivity2_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Chooses where the result goes: the support fragment if one was given, otherwise an
         * Activity context through ActivityCompat with any stored options. A non-Activity context
         * cannot receive results, so it only starts the screen and the request code has no effect.
         */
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

        public IntentBuilder_ setGoods(OrderInfo goods) {
            // Stores the goods under the key that injectExtras_ reads into orderInfo. payStrategy
            // and price below match their readers in the same way.
            return super.extra("goods", goods);
        }

        public IntentBuilder_ setPayStrategy(int payStrategy) {
            return super.extra("payStrategy", payStrategy);
        }

        public IntentBuilder_ setPrice(double price) {
            return super.extra("price", price);
        }

        /**
         * The names the pay callers give the same extras.
         */
        public IntentBuilder_ orderInfo(OrderInfo orderInfo) {
            return setGoods(orderInfo);
        }

        public IntentBuilder_ payType(int payType) {
            return setPayStrategy(payType);
        }

        public IntentBuilder_ price(double price) {
            return setPrice(price);
        }

        /**
         * Starts the screen for a result with this request code.
         */
        public void requestCode(int requestCode) {
            startForResult(requestCode);
        }

    }

}
