/*
 * Builds the main TV screen on top of MainActivity once its layout is inflated. onCreate routes
 * view-change notifications to this activity's own notifier and then sets the layout. That call
 * fires onViewChanged, which binds the view fields, wires the click and focus listeners, and runs
 * the start-up work. IntentBuilder_ starts the screen from a support fragment, a framework
 * fragment, an Activity or a plain Context, in that order of preference.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.LaunchWidgetListener;
import com.iflytek.aichang.tv.app.jumper.SinglePageRequest;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.TvGameHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.voice.AsrManager;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import com.iflytek.aichang.tv.widget.MainRadioGroup;
import com.iflytek.aichang.tv.widget.MarqueeTextView;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_main")
public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects the view-change listeners for this activity, so onViewChanged runs only when this
     * activity's own content changes.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The helper is swapped in before super.onCreate, so that any listener the parent
        // registers during creation lands in this activity's helper. The previous notifier is
        // restored afterwards, so that an outer notifier keeps working.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged. Until then, every view field inherited
        // from MainActivity is null.
        setContentView(R.layout.activity_tv_main);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload fires the notification again, so the view fields are looked
        // up anew after every layout replacement.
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
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Devices below API 5 do not dispatch onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Runs once per setContentView call. A view missing from the layout leaves its field null,
        // and the null checks below then skip wiring it.
        this.menu_yinpin = (Button) hasViews.findViewById(R.id.menu_yinpin);
        this.vp_main = (LazyViewPager) hasViews.findViewById(R.id.vp_main);
        this.main = (RelativeLayout) hasViews.findViewById(R.id.main);
        this.iv_line = (ImageView) hasViews.findViewById(R.id.iv_line);
        this.rg_page = (MainRadioGroup) hasViews.findViewById(R.id.rg_page);
        this.rolltitle = (MarqueeTextView) hasViews.findViewById(R.id.rolltitle);
        this.main_rbtn_ktv = (RadioButton) hasViews.findViewById(R.id.main_rbtn_ktv);
        this.main_rbtn_square = (RadioButton) hasViews.findViewById(R.id.main_rbtn_square);
        this.main_rbtn_self = (RadioButton) hasViews.findViewById(R.id.main_rbtn_self);
        this.main_rbtn_setting = (RadioButton) hasViews.findViewById(R.id.main_rbtn_setting);
        this.menu_yuyin = (Button) hasViews.findViewById(R.id.menu_yuyin);
        // Both menu buttons share viewOnClick, which tells them apart by the View it receives.
        if (this.menu_yuyin != null) {
            this.menu_yuyin.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.viewOnClick(view);
                }
            });
        }
        if (this.menu_yinpin != null) {
            this.menu_yinpin.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.viewOnClick(view);
                }
            });
        }
        // Every tab button reports to the same handler.
        View ktvTab = hasViews.findViewById(R.id.main_rbtn_ktv);
        if (ktvTab != null) {
            ktvTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    MainActivity_.this.viewOnFocusChanged(view, hasFocus);
                }
            });
        }
        View squareTab = hasViews.findViewById(R.id.main_rbtn_square);
        if (squareTab != null) {
            squareTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    MainActivity_.this.viewOnFocusChanged(view, hasFocus);
                }
            });
        }
        View selfTab = hasViews.findViewById(R.id.main_rbtn_self);
        if (selfTab != null) {
            selfTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    MainActivity_.this.viewOnFocusChanged(view, hasFocus);
                }
            });
        }
        View settingTab = hasViews.findViewById(R.id.main_rbtn_setting);
        if (settingTab != null) {
            settingTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    MainActivity_.this.viewOnFocusChanged(view, hasFocus);
                }
            });
        }
        // The start-up work below depends on the views being bound, because initData reads the
        // tabs, the pager and the title.
        ComponentConfigManager.getInstance().isRunning = true;
        // Runtime permission requests exist only from API 23. On older releases, RECORD_AUDIO is
        // granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            checkMyPermission("android.permission.RECORD_AUDIO");
        }
        // Only fetches the singleton here, which creates it ahead of first use.
        AsrManager.getInstance();
        // MainActivity's @AfterViews: the user, the tabs and the login tip, the pager's speed, the
        // intent, the prize, the config check and the update offer, the audio sinks.
        initData();
        ConnectedUserManager instance = ConnectedUserManager.getInstance();
        // greenrobot EventBus throws when an already registered subscriber is registered again.
        // The check therefore keeps a second setContentView from failing.
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        LoginManager.getInstance().refreshUserInfo();
        // Request the launch page configuration
        JumperManager jumperManager = JumperManager.getInstance();
        // Asks the server for the "launchPage" configuration. The reply goes through
        // DefaultResponseDelivery1 to a LaunchWidgetListener bound to the JumperManager singleton.
        new SinglePageRequest("launchPage", new DefaultResponseDelivery1<>(new LaunchWidgetListener(jumperManager))).postRequest();
        TvGameHelper.initTvGame(getBaseContext());
        registerUsb();
    }

    /**
     * Intent builder aimed at MainActivity_. The fragment fields, when set, decide which component
     * receives the activity result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support fragment takes priority, then a framework fragment, then an Activity
            // context. Only these three can receive onActivityResult.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // The startActivityForResult overload that takes an options Bundle first appeared
                // in API 16, so older releases drop lastOptions.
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
