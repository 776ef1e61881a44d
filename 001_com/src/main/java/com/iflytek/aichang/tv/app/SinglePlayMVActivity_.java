/*
 * Subclass that does the wiring for the MV player activity. It copies the url and mvName extras
 * into the parent's fields, binds the layout's views by id once a content view is set, and points
 * the three control buttons at onControlClick before calling showLaunchView. An
 * OnViewChangedNotifier links each setContentView call to onViewChanged. IntentBuilder_ wraps the
 * Intent for this class and chooses how to start it for a result.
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SinglePlayMVActivity_
        extends SinglePlayMVActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Holds the listener registered during onCreate and calls it from each setContentView
     * overload.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration below lands here. The
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before super.onCreate, so url and mvName are set before any view
        // binding or surface callback reads them.
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and then calls
        // showLaunchView; showLaunchView needs those views, so it cannot run earlier.
        setContentView(R.layout.activity_single_play_mv);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from API level 5. Below that, a first back press (repeat count
        // 0) is sent there by hand, and the key still goes on to the parent's onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by layout id; an id missing from the layout leaves its field
        // null.
        playTotalTimeView = ((TextView) hasViews.findViewById(R.id.play_total_time));
        backwardsButton = ((TextView) hasViews.findViewById(R.id.backwards));

        pauseBackground = ((ImageView) hasViews.findViewById(R.id.pause_bg));
        advanceButton = ((TextView) hasViews.findViewById(R.id.advance));
        playTimeView = ((TextView) hasViews.findViewById(R.id.play_time));
        playOperateBar = ((LinearLayout) hasViews.findViewById(R.id.play_operate_bar));
        mvSurfaceView = ((SurfaceView) hasViews.findViewById(R.id.mv_sv));
        playPauseButton = ((TextView) hasViews.findViewById(R.id.play_pause));
        timeProgressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar_time));
        // Listeners go only on buttons that were found, so a layout without one of them skips it
        // instead of failing.
        if (backwardsButton != null) {
            backwardsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SinglePlayMVActivity_.this.onControlClick(view);
                }
            });
        }
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SinglePlayMVActivity_.this.onControlClick(view);
                }
            });
        }
        if (advanceButton != null) {
            advanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SinglePlayMVActivity_.this.onControlClick(view);
                }
            });
        }
        // showLaunchView runs last, after every field and listener is set.
        showLaunchView();
    }

    /**
     * Reads the keys "url" and "mvName"; a missing bundle or key leaves the field unchanged, which
     * is null on first start.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("mvName")) {
                mvName = extras_.getString("mvName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever setIntent replaces the intent, so later reads of url and
        // mvName see the new values.
        injectExtras();
    }

    /**
     * Wraps an Intent that targets this class.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SinglePlayMVActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context, and
         * each of these receives the result. A plain Context cannot receive results, so it only
         * starts the activity and requestCode goes unused. Launch options are passed only on Jelly
         * Bean and later, where those overloads exist.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
