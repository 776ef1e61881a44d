/*
 * Extends SingerDetailActivity with the wiring its annotations require: reading intent extras,
 * binding views, and an intent builder that launches the screen. onCreate loads the extras first;
 * setting the layout then fires the view-changed notifier, which calls onViewChanged. That method
 * binds every view field and only then runs showLaunchView, so the parent's startup logic sees
 * both the extras and the views. The nested builder writes the same extra keys that loadExtras
 * reads.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.widget.VipStateButton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_singer_detail")
@ReportParam({"type", "singer_name", "song_name", "id"})
public final class SingerDetailActivity_ extends SingerDetailActivity
        implements HasViews, OnViewChangedListener {

    // Owned by this instance; each setContentView overload fires it, so the views are rebound
    // whenever the content is replaced.
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in during super.onCreate so that listeners
        // registered then attach to it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are loaded before super.onCreate and before the layout is set, so the fields are
        // filled by the time showLaunchView runs.
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_songlist_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    // Both factory methods return a new, equivalent builder.
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static SingerDetailActivity_.IntentBuilder_ intentBuilder(
            Context context) {
        return new SingerDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, the first press of the back key is routed to onBackPressed, and
        // the event is still passed to the superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = ((TextView) hasViews.findViewById(R.id.songlist_detail_name));
        vipButton = ((VipStateButton) hasViews.findViewById(R.id.out_jump_sing_icon_open_vip));
        moreIcon = ((ImageView) hasViews.findViewById(R.id.out_jump_sing_more));
        posterView = ((SimpleDraweeView) hasViews.findViewById(R.id.songlist_detail_poster));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.out_jump_sing_root));
        countView = ((TextView) hasViews.findViewById(R.id.songlist_detail_count));
        // Runs last, after all six fields are assigned, because it uses rootLayout, vipButton and
        // moreIcon, and showSinger uses nameView and posterView.
        showLaunchView();
    }

    // A missing bundle or key leaves the field at its current value, so outJump stays false unless
    // the key is present; the "singerID" key fills singerId.
    private void loadExtras() {
        Bundle sharedPrefsEditor = getIntent().getExtras();
        if (sharedPrefsEditor != null) {
            if (sharedPrefsEditor.containsKey("singerID")) {
                singerId = (sharedPrefsEditor.getString("singerID"));
            }
            if (sharedPrefsEditor.containsKey("outJump")) {
                outJump = (sharedPrefsEditor.getBoolean("outJump"));
            }
            if (sharedPrefsEditor.containsKey("singer")) {
                singerEntity = (SingerEntity) sharedPrefsEditor.getSerializable("singer");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // The extras are read again into the fields, but showLaunchView is not rerun, so a screen
        // that has already loaded is not refreshed.
        loadExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SingerDetailActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SingerDetailActivity_.class);
        }

        /**
         * The launcher is chosen in this order: support fragment, framework fragment, activity,
         * then a plain context; the last two branches use startActivity, so no result comes back
         * for requestCode.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

        public SingerDetailActivity_.IntentBuilder_ setOutJump() {
            // Always stores true; a false value is expressed by leaving the key out.
            return super.extra("outJump", true);
        }

        public SingerDetailActivity_.IntentBuilder_ setSinger(
                SingerEntity singerEntity) {
            // Stored under "singer", the key that loadExtras reads back with getSerializable.
            return super.extra("singer", singerEntity);
        }

        /**
         * The names the callers give the same extras.
         */
        public final IntentBuilder_ outJump() {
            return setOutJump();
        }

        public final IntentBuilder_ singer(SingerEntity singerEntity) {
            return setSinger(singerEntity);
        }

        public final IntentBuilder_ singerEntity(SingerEntity singerEntity) {
            return setSinger(singerEntity);
        }

        public final IntentBuilder_ withSinger(SingerEntity singerEntity) {
            return setSinger(singerEntity);
        }
    }
}
