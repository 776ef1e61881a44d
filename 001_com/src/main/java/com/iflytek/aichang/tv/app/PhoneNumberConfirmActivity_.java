/*
 * Completes PhoneNumberConfirmActivity. onCreate registers this class as a views-changed listener
 * on its own notifier and then inflates phone_number_confirm. That makes onViewChanged bind the
 * views, wire both buttons to onButtonClick, attach the keypad fragment with a
 * KeypadDialogShifter, and fill in the number and title. The notifier is current only during
 * super.onCreate, and every setContentView overload fires it, so the binding repeats on each
 * content change. IntentBuilder_ launches the screen from a fragment, an activity or a context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.LoginKeypadFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneNumberConfirmActivity_ extends PhoneNumberConfirmActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the notifyViewChanged calls from the setContentView overloads; onCreate registers
     * this activity on it.
     */
    private final OnViewChangedNotifier viewNotifier;

    public PhoneNumberConfirmActivity_() {
        this.viewNotifier = new OnViewChangedNotifier();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs with this notifier current, so views-changed listeners registered by the parent
        // during creation attach to it too.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // keypadFragment is assigned only by the binding this call triggers, so the parent's
        // onKeyDown and click handlers depend on it having run.
        setContentView(R.layout.phone_number_confirm);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the first back press is forwarded to onBackPressed by hand.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.changeButton = hasViews.findViewById(R.id.phone_num_change);
        this.dialogContainer = hasViews.findViewById(R.id.dialog_container);
        this.sureButton = hasViews.findViewById(R.id.phone_num_sure);
        this.titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        this.phoneNumberInput = (TextView) hasViews.findViewById(R.id.et_phone_num);
        // The null checks let a layout without a button bind without throwing; no listener is set
        // in that case.
        if (this.changeButton != null) {
            this.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneNumberConfirmActivity_.this.onButtonClick(view);
                }
            });
        }
        if (this.sureButton != null) {
            this.sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneNumberConfirmActivity_.this.onButtonClick(view);
                }
            });
        }

        // Runs on each setContentView; a keypad fragment already in keypad_container is reused.
        this.keypadFragment = (LoginKeypadFragment) this.getSupportFragmentManager().findFragmentById(R.id.keypad_container);
        // commit() is asynchronous, so a newly added keypad gets its view only after the
        // transaction executes.
        if (this.keypadFragment == null) {
            this.keypadFragment = LoginKeypadFragment.newInstance();
            this.getSupportFragmentManager().beginTransaction().add(R.id.keypad_container, this.keypadFragment).commit();
        }
        // Replaced on every binding, so the keypad always reports to a shifter that holds this
        // activity.
        this.keypadFragment.showListener = new PhoneNumberConfirmActivity.KeypadDialogShifter(this);

        // Prefills the field with the current user's phone number, overwriting any typed text when
        // the views are bound again.
        this.phoneNumberInput.setText(LoginManager.getInstance().getCurrentUser().getPhoneno());
        this.titleView.setText(SettingsManager.getInstance().prefs.getString("vip_prize_title", ""));
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, PhoneNumberConfirmActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an Activity, so the
            // result goes back to the caller; a non-Activity context starts the screen without any
            // result.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // The options Bundle overloads exist from API level 16, so older devices start
                // without lastOptions.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
