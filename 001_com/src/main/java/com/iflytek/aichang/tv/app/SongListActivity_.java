/*
 * Subclass that does the wiring for the song list screen. When a content view is set, it binds the
 * tip text, empty-state layout, horizontal recycler, title and loading image into the parent's
 * fields, then calls initData, so initData runs with all five views assigned. The notifier swap in
 * onCreate and the setContentView overloads follow the same pattern as the MV activities. intent
 * and intentBuilder both return an IntentBuilder_ for launching it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ReportParam({"download_type", "songListId", "songListName"})
@PageName("page_song_list")
public final class SongListActivity_
        extends SongListActivity
        implements HasViews, OnViewChangedListener {


    // Calls onViewChanged from each setContentView overload.
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No intent extras are copied before super.onCreate in this class.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and so also initData.
        setContentView(R.layout.activity_song_list);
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

    // intentBuilder and intent are equivalent; each returns a new builder for this class.
    public static SongListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SongListActivity_.IntentBuilder_(context);
    }

    public static SongListActivity_.IntentBuilder_ intent(Context context) {
        return new SongListActivity_
                .IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 there is no built-in onBackPressed dispatch, so a first back press is
        // routed there by hand, and the key still goes on to the parent.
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
        // A view missing from the layout leaves its field null when initData runs.
        tip_text = ((TextView) hasViews.findViewById(R.id.tip_text));
        empty_tip = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        songlist_recycler_view = ((HorizontalFocusRecyclerView) hasViews.findViewById(R.id.songlist_recycler_view));
        songlist_tv_title = ((TextView) hasViews.findViewById(R.id.songlist_tv_title));
        loading = ((LoadingImage) hasViews.findViewById(R.id.loading));
        // initData is called only after all five fields are assigned, and again each time a
        // content view is set.
        initData();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SongListActivity_.class);
        }

        /**
         * Starts through the support fragment, the platform fragment or an Activity context so the
         * result comes back. Otherwise it starts the activity without a result, passing options
         * only on Jelly Bean and later.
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
