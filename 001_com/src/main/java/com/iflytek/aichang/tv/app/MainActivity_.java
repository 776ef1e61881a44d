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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import com.iflytek.aichang.tv.widget.MainRadioGroup;
import com.iflytek.aichang.tv.widget.MarqueeTextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations 3.3.2 subclass of MainActivity: binds the views MainActivity declares with
 * {@code @ViewById}, wires its {@code @Click} and {@code @FocusChange} handlers and then runs its
 * {@code @AfterViews} method.
 */
@PageName("page_main")
public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // Installs this activity's notifier while super.onCreate runs, so listeners registered
        // during base creation attach to this activity; the previous notifier is restored straight
        // after so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged, so every bound field is still null
        // inside super.onCreate.
        setContentView(R.layout.activity_tv_main);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // Every setContentView overload notifies, so the fields are rebound whenever the content
        // view is replaced, not only on the first call.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Devices below API 5 do not dispatch onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        // The event is still passed on, so default key handling runs after the manual back
        // dispatch.
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.main = (RelativeLayout) hasViews.findViewById(R.id.main);
        this.iv_line = (ImageView) hasViews.findViewById(R.id.iv_line);
        this.main_rbtn_ktv = (RadioButton) hasViews.findViewById(R.id.main_rbtn_ktv);
        this.main_rbtn_square = (RadioButton) hasViews.findViewById(R.id.main_rbtn_square);
        this.main_rbtn_self = (RadioButton) hasViews.findViewById(R.id.main_rbtn_self);
        this.main_rbtn_setting = (RadioButton) hasViews.findViewById(R.id.main_rbtn_setting);
        this.rg_page = (MainRadioGroup) hasViews.findViewById(R.id.rg_page);
        this.vp_main = (LazyViewPager) hasViews.findViewById(R.id.vp_main);
        this.rolltitle = (MarqueeTextView) hasViews.findViewById(R.id.rolltitle);
        this.menu_yuyin = (Button) hasViews.findViewById(R.id.menu_yuyin);
        this.menu_yinpin = (Button) hasViews.findViewById(R.id.menu_yinpin);
        // Each listener is attached only when its view exists, so a layout without that id keeps
        // running with no handler for it.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity_.this.viewOnClick(view);
            }
        };
        if (this.menu_yuyin != null) {
            this.menu_yuyin.setOnClickListener(clickListener);
        }
        if (this.menu_yinpin != null) {
            this.menu_yinpin.setOnClickListener(clickListener);
        }
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                MainActivity_.this.viewOnFocusChanged(view, hasFocus);
            }
        };
        RadioButton[] tabs = {main_rbtn_ktv, main_rbtn_square, main_rbtn_self, main_rbtn_setting};
        for (RadioButton tab : tabs) {
            if (tab != null) {
                tab.setOnFocusChangeListener(focusListener);
            }
        }
        initData();
    }

    /**
     * Builds the intent for MainActivity_ and starts it from a support fragment, a framework
     * fragment, an activity or a plain context, in that order of preference.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public final void startForResult(int i) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, i);
            } else if (this.fragment != null) {
                // The overload taking an options bundle exists only from API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, i, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, i);
                }
            } else if (this.context instanceof Activity) {
                // ActivityCompat passes the options where the platform supports them.
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, i, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                // A context that is not an Activity cannot receive a result, so the request code
                // is dropped and the activity is started normally.
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
