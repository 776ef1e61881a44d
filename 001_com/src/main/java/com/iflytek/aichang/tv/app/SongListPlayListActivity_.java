/*
 * Binds SongListPlayListActivity to activity_mvlist_detail. onCreate loads the "columnno" extra
 * before super.onCreate; setContentView then notifies onViewChanged, which finds the three view
 * fields and calls showLaunchView. IntentBuilder_ starts the page from a support fragment, a
 * platform fragment, an activity or a plain context.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_2017_mv")
public final class SongListPlayListActivity_
    extends SongListPlayListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current notifier only while this activity registers itself in onCreate, then
     * swapped back for the previous one.
     */
    private final OnViewChangedNotifier playListHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Extras are loaded before setContentView, so columnId is already set when showLaunchView
        // runs from onViewChanged.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(playListHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_mvlist_detail);
    }

    /**
     * Notifying after the layout is set lets onViewChanged find the views by id.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        playListHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        playListHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        playListHelper.notifyViewChanged(this);
    }

    /**
     * Below SDK 5 a first, non-repeated back press calls onBackPressed directly; the event still
     * goes on to super.onKeyDown.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()) < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Views are assigned before showLaunchView, because the load callbacks write to them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        countText = ((TextView) hasViews.findViewById(R.id.mvlist_detail_count));
        posterView = ((SimpleDraweeView) hasViews.findViewById(R.id.mvlist_detail_poster));
        nameText = ((TextView) hasViews.findViewById(R.id.mvlist_detail_name));
        showLaunchView();
    }

    /**
     * columnId changes only when the key exists; otherwise it keeps its current value.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("columnno")) {
                columnId = extras_.getString("columnno");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SongListPlayListActivity_.class);
        }

        /**
         * Start order: support fragment, then platform fragment (with options on API 16+), then an
         * activity via ActivityCompat; from a non-activity context the activity starts without a
         * request code.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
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
