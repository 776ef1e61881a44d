package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.JumperManager$7;
import com.iflytek.aichang.tv.app.jumper.SinglePageRequest;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumper;
import com.iflytek.aichang.tv.controller.TvGameHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.voice.AsrManager;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import com.iflytek.aichang.tv.widget.MainRadioGroup;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.tv.widget.MusicView;
import com.iflytek.aichang.tv.widget.MyAnimImageView;
import com.iflytek.aichang.tv.widget.VipStateButton;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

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
        this.musicIcon = (MusicView) hasViews.findViewById(R.id.mv_music);
        this.sinkButton = (Button) hasViews.findViewById(R.id.menu_yinpin);
        this.viewPager = (LazyViewPager) hasViews.findViewById(R.id.vp_main);
        this.mainLayout = (RelativeLayout) hasViews.findViewById(R.id.main);
        this.searchButton = (Button) hasViews.findViewById(R.id.bt_search);
        this.sinkIcon = (ImageView) hasViews.findViewById(R.id.iv_line);
        this.radioGroup = (MainRadioGroup) hasViews.findViewById(R.id.rg_page);
        this.versionContainer = hasViews.findViewById(R.id.iv_bst);
        this.backgroundImage = (ImageView) hasViews.findViewById(R.id.iv_logo);
        this.backgroundAnimImage = (MyAnimImageView) hasViews.findViewById(R.id.aiv_bg);
        this.musicPanel = hasViews.findViewById(R.id.music);
        this.marqueeText = (MarqueeTextView) hasViews.findViewById(R.id.rolltitle);
        this.frameContainer = (FrameLayout) hasViews.findViewById(R.id.fl_all);
        this.versionLabel = (TextView) hasViews.findViewById(R.id.tv_version);
        // Both fields refer to the same MusicView object.
        this.musicPlayerView = this.musicIcon;
        this.vipButton = (VipStateButton) hasViews.findViewById(R.id.vip_poster);
        this.pluginButton = (Button) hasViews.findViewById(R.id.menu_yuyin);
        // Each listener is attached only when its view exists, so a layout without that id keeps
        // running with no handler for it.
        if (this.pluginButton != null) {
            this.pluginButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.onMenuClick(view);
                }
            });
        }
        if (this.sinkButton != null) {
            this.sinkButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.onMenuClick(view);
                }
            });
        }
        View findViewById = hasViews.findViewById(R.id.setting);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.onMenuClick(view);
                }
            });
        }
        if (this.musicPanel != null) {
            this.musicPanel.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.onMenuClick(view);
                }
            });
        }
        if (this.searchButton != null) {
            this.searchButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.onMenuClick(view);
                }
            });
        }
        if (this.vipButton != null) {
            this.vipButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity_.this.onMenuClick(view);
                }
            });
        }
        // Every tab button reports to the same handler, which receives only the focus flag, not
        // which tab changed.
        View findViewById2 = hasViews.findViewById(R.id.main_rbtn1);
        if (findViewById2 != null) {
            findViewById2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById3 = hasViews.findViewById(R.id.main_rbtn2);
        if (findViewById3 != null) {
            findViewById3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById4 = hasViews.findViewById(R.id.main_rbtn3);
        if (findViewById4 != null) {
            findViewById4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById5 = hasViews.findViewById(R.id.main_rbtn4);
        if (findViewById5 != null) {
            findViewById5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById6 = hasViews.findViewById(R.id.main_rbtn_concert);
        if (findViewById6 != null) {
            findViewById6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById7 = hasViews.findViewById(R.id.main_rbtn0);
        if (findViewById7 != null) {
            findViewById7.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById8 = hasViews.findViewById(R.id.main_rbtn5);
        if (findViewById8 != null) {
            findViewById8.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById9 = hasViews.findViewById(R.id.main_rbtn6);
        if (findViewById9 != null) {
            findViewById9.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        View findViewById10 = hasViews.findViewById(R.id.main_rbtn7);
        if (findViewById10 != null) {
            findViewById10.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean z) {
                    MainActivity_.this.onTabFocusChanged(z);
                }
            });
        }
        ComponentConfigManager.onConfigLoaded().isRunning = true;
        // RECORD_AUDIO is a runtime permission only from API 23; earlier versions grant it at
        // install.
        if (Build.VERSION.SDK_INT >= 23) {
            checkMyPermission("android.permission.RECORD_AUDIO");
        }
        AsrManager.getInstance();
        initUser();
        initTabs();
        checkShowLogin();
        controlViewPagerSpeed();
        ConnectedUserManager instance = ConnectedUserManager.getInstance();
        // greenrobot EventBus throws if the same subscriber is registered twice, and this
        // singleton outlives the activity, so a recreated activity must check first.
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        LoginManager.getInstance().refreshUserInfo();
        handleNewIntent(getIntent());
        loadActivityPrize();
        this.messageHandler.sendEmptyMessageDelayed(3, 500);
        // The launcher or upgrade screen is shown only for a normal launch, not when the intent is
        // an external action jump.
        if (!OutJumper.isActionIntent(getIntent())) {
            Log.e("dev hasTargetExtras", "------------");
            showLauncherOrUpgrade();
        }
        initSinkSettings();
        this.vipButton.updateState();
        initVersionAndPoster();
        // Request the launch page configuration
        JumperManager jumperManager = JumperManager.getInstance();
        new SinglePageRequest("launchPage", new DefaultResponseDelivery1<>(new JumperManager$7(jumperManager))).postRequest();
        TvGameHelper.initTvGame(getBaseContext());
        registerUsb();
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
