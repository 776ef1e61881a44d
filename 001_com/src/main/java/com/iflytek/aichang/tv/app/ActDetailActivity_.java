/*
 * Extends ActDetailActivity to fill its fields from the launching intent and to bind its views
 * once a layout is set. onCreate reads the extras, makes its own notifier current while
 * super.onCreate runs, then restores the previous one and sets the activity_actdetail layout. Each
 * setContentView overload fires that notifier, which calls onViewChanged to look up views, attach
 * key and click listeners and finally call showLaunchView. setIntent re-reads the extras, so a new
 * intent updates the same fields, and the nested IntentBuilder_ puts the "index" and "info" extras
 * that this reader expects.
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.model.ActInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_act_detail")
@ReportParam("songListId")
public final class ActDetailActivity_ extends ActDetailActivity implements HasViews, OnViewChangedListener {
    /**
     * Owned by this instance; each setContentView overload pushes the current view tree through it
     * to onViewChanged.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is put back after super.onCreate, so the listener registered
        // below is attached to this.helper rather than to whichever notifier was current before.
        OnViewChangedNotifier previousEvents = OnViewChangedNotifier.replaceNotifier(this.helper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are read before super.onCreate, so entryMode, activityId and activityInfo are
        // already set when the parent's onCreate runs.
        refreshEnrollState();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousEvents);
        // Called after the previous notifier is restored; it still reaches onViewChanged because
        // the overridden setContentView notifies this.helper directly.
        setContentView(R.layout.activity_actdetail);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.helper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from API 5, so on older levels a first Back press (repeat
        // count 0) is routed there by hand; the key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        this.tabGroup = (RadioGroup) finder.findViewById(R.id.act_tab);
        this.hotCoverTab = (RadioButton) finder.findViewById(R.id.act_hot_cover);
        this.timeLabel = (TextView) finder.findViewById(R.id.act_time2);
        this.winningTab = (RadioButton) finder.findViewById(R.id.act_winning_list);
        this.enrollButton = (Button) finder.findViewById(R.id.act_action);
        this.ruleTab = (RadioButton) finder.findViewById(R.id.act_rule);
        this.activityName = (TextView) finder.findViewById(R.id.act_title);
        this.joinCountText = (TextView) finder.findViewById(R.id.join_num);
        this.newestTab = (RadioButton) finder.findViewById(R.id.act_newest_upload);
        this.poster = (SimpleDraweeView) finder.findViewById(R.id.act_poster);
        this.statusIcon = (ImageView) finder.findViewById(R.id.act_banner);
        this.statusText = (TextView) finder.findViewById(R.id.act_time1);
        this.countdownText = (TextView) finder.findViewById(R.id.act_time);
        this.totalText = (TextView) finder.findViewById(R.id.join_num1);
        // release runs before getInstance, so enrollController holds whatever instance getInstance
        // returns after that release.
        ActivityManager2.release();
        this.enrollController = ActivityManager2.getInstance();
        this.enrollAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_in);
        this.hotCoverTab.setOnKeyListener(new ActDetailActivity.HotCoverTabKeyListener(this));
        this.newestTab.setOnKeyListener(new ActDetailActivity.NewestTabKeyListener(this));
        this.ruleTab.setOnKeyListener(new ActDetailActivity.RuleTabKeyListener(this));
        this.enrollButton.setOnClickListener(new ActDetailActivity.EnrollClickListener(this));
        // Runs last, once every view and listener above is in place.
        super.showLaunchView();
    }

    /**
     * A key absent from the extras leaves its field as it was; a null extras bundle changes
     * nothing.
     */
    private void refreshEnrollState() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("index")) {
                this.entryMode = extras_.getInt("index");
            }
            if (extras_.containsKey("uuid")) {
                this.activityId = extras_.getString("uuid");
            }
            if (extras_.containsKey("info")) {
                // The "info" extra must be a Serializable ActInfo; any other type fails this cast
                // with ClassCastException.
                this.activityInfo = (ActInfo) extras_.getSerializable("info");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        refreshEnrollState();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ActDetailActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, platform fragment, activity
            // context, then any other context; the plain-context branch ignores requestCode, so no
            // result comes back.
            if (this.supportFragment_ != null) {
                this.supportFragment_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                // The overloads that take an options bundle exist from API 16; below that
                // lastOptions is dropped.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        public final IntentBuilder_ index(int index) {
            // Same key that refreshEnrollState reads into entryMode.
            return super.extra("index", index);
        }

        public final IntentBuilder_ info(ActInfo info) {
            return super.extra("info", info);
        }

        /**
         * The names the act lists give the same extras.
         */
        public final IntentBuilder_ actInfo(ActInfo info) {
            return info(info);
        }

        public final IntentBuilder_ position(int index) {
            return index(index);
        }
    }
}
