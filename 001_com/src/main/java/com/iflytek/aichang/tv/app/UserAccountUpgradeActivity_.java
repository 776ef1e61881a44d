/*
 * Subclass that binds UserAccountUpgradeActivity's views, extras and clicks. onCreate reads
 * "phone" and "email" into the parent fields, runs the parent onCreate with this class's notifier
 * in place, and then inflates user_upgrade_input_dialog. Each setContentView overload calls
 * onViewChanged, which fills the view fields, attaches listeners to three buttons that all forward
 * to onButtonClick, and writes the account line. IntentBuilder_ puts the extras under the keys
 * readExtras reads and offers several names for each setter.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAccountUpgradeActivity_ extends UserAccountUpgradeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; here that is this activity, which is told
     * about every new content view.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public UserAccountUpgradeActivity_()
    {
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The static notifier is replaced only around super.onCreate and then restored, so
        // registrations made in the parent's onCreate go to this activity's injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // phone and email are filled before the parent onCreate and before any view code reads
        // them.
        readExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which reads phone for the account line, so the extras
        // must already be read at this point.
        setContentView(R.layout.user_upgrade_input_dialog);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every layout change re-runs the binding, including re-attaching the listeners and
        // rewriting the account line.
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Very old platforms do not route the back key to onBackPressed() themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        // The key always continues to the platform handling as well.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Each lookup can be null if its id is absent from the current layout.
        inputFirst = (EditText)hasViews.findViewById(R.id.input_first);
        inputConfirm = (EditText)hasViews.findViewById(R.id.input_confirm);
        successRl = (RelativeLayout)hasViews.findViewById(R.id.success_rl);
        loading = (LoadingImage)hasViews.findViewById(R.id.loading);
        confirmButton = (Button)hasViews.findViewById(R.id.btn_confirm);
        inputRl = (RelativeLayout)hasViews.findViewById(R.id.input_rl);
        successTv = (TextView)hasViews.findViewById(R.id.success_tv);
        authButton = (Button)hasViews.findViewById(R.id.btn_auth);
        accountTv = (TextView)hasViews.findViewById(R.id.account_tv);
        inputAuth = (EditText)hasViews.findViewById(R.id.input_auth);
        // upgrade_btn has no field of its own, so it is looked up only to attach its listener.
        View upgradeButton = hasViews.findViewById(R.id.upgrade_btn);
        if (upgradeButton != null)
        {
            // Each listener hands the clicked view on, and onButtonClick tells the buttons apart
            // by id.
            upgradeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onButtonClick(view);
                }
            });
        }
        if (confirmButton != null)
        {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onButtonClick(view);
                }
            });
        }
        if (authButton != null)
        {
            authButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onButtonClick(view);
                }
            });
        }
        // The account line joins user_account, user_phone and the phone extra; StringBuilder
        // appends the text "null" when no phone extra was given.
        StringBuilder builder = new StringBuilder(DeviceUtils.getStringRes(R.string.user_account));
        builder.append((new StringBuilder()).append(DeviceUtils.getStringRes(R.string.user_phone)).append(phone).toString());
        // accountTv is used without a null check, so the inflated layout must contain account_tv.
        accountTv.setText(builder);
    }

    private void readExtras()
    {
        // A key that is absent leaves its field unchanged, so later intents without it keep the
        // earlier value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("phone"))
            {
                phone = bundle.getString("phone");
            }
            if (bundle.containsKey("email"))
            {
                email = bundle.getString("email");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Extras from a new intent replace the stored phone and email, but the account line is not
        // rewritten until the views are bound again.
        readExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public final void startForResult(int requestCode)
        {
            // Launch order is support fragment, then platform fragment, then an Activity context,
            // then any context; the last case drops the request code.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                // Passing lastOptions needs the API 16 overload, so older systems launch without
                // it.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else
                {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity)
            {
                // ActivityCompat does its own version check before passing lastOptions on.
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            if (Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
        }

        public final IntentBuilder_ putPhone(String phone)
        {
            // Uses the "phone" key, which readExtras reads back.
            return super.extra("phone", phone);
        }

        public final IntentBuilder_ putEmail(String email)
        {
            return super.extra("email", email);
        }

        /**
         * The names the sign-in screens give the same extras.
         */
        public final IntentBuilder_ phone(String phone)
        {
            // phone, phoneNo and putPhone all write the same "phone" extra, so whichever is called
            // last wins.
            return putPhone(phone);
        }

        public final IntentBuilder_ phoneNo(String phone)
        {
            return putPhone(phone);
        }

        public final IntentBuilder_ email(String email)
        {
            // email is another name for putEmail and writes the "email" key.
            return putEmail(email);
        }

        public IntentBuilder_(Context context)
        {
            // The target class is this subclass, so the binding and extra reading run on launch.
            super(context, UserAccountUpgradeActivity_.class);
        }
    }

}
