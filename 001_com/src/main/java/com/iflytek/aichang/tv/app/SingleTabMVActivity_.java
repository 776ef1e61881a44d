/*
 * Subclass that does the wiring for the single-tab MV list. It copies the type, id and title
 * extras into listType, itemId and itemTitle before super.onCreate. When the layout is set, it
 * binds the title, subscribes to EventBus, builds a HorizontalMVFragment from those values and
 * places it in fl_container. It also gives the shortcut fragment a key listener that passes down
 * and left presses to the MV fragment. The EventBus registration is undone in the parent's
 * onDestroy.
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

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.HorizontalMVFragment_;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.iflytek.aichang.tv.common.SettingsManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_mv_list_single")
public final class SingleTabMVActivity_
        extends SingleTabMVActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Calls onViewChanged from each setContentView overload.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // showLaunchView copies the extras here; running it before super.onCreate makes listType,
        // itemId and itemTitle ready for onViewChanged.
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which builds and attaches the fragment.
        setContentView(R.layout.activity_single_tab_mv);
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

    /**
     * Returns a builder whose setType, setId and setTitle fill the extras that showLaunchView
     * reads back.
     */
    public static SingleTabMVActivity_.IntentBuilder_ intent(Context context) {
        return new SingleTabMVActivity_
                .IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same pre-API-5 back handling as the player screen: a first back press is routed to
        // onBackPressed, then passed on.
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
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        // Registering only after titleView is bound means onEventMainThread always has a view to
        // write into.
        EventBus.getDefault().register(this);
        // With type "2" the id extra is replaced by a stored preference, or an empty string when
        // unset, and the title is hidden; other types keep the id extra. listType must be non-null
        // here.
        if (listType.equals("2")) {
            itemId = SettingsManager.getInstance().prefs.getString("migu_top_id", "");
            titleView.setVisibility(View.INVISIBLE);
        }
        // The fragment gets title, id and type; replace removes any fragment already in
        // fl_container.
        mvFragment = HorizontalMVFragment_
                .builder()
                .title(itemTitle)
                .id(itemId)
                .type(listType).withDefaults()
                .build();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mvFragment).commit();
        MusicShortcutFragment fragment = (MusicShortcutFragment) getSupportFragmentManager().findFragmentById(R.id.shortcut_fragment);
        // Only key-down events are handled. Down and left go to mvFragment.consumeKey and are
        // consumed, right is consumed with no action, and every other key returns false.
        fragment.setKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mvFragment.consumeKey();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Maps the extra keys to fields: type to listType, id to itemId, title to itemTitle. A missing
     * bundle or key leaves the field as it was.
     */
    private void showLaunchView() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("type")) {
                listType = extras_.getString("type");
            }
            if (extras_.containsKey("id")) {
                itemId = extras_.getString("id");
            }
            if (extras_.containsKey("title")) {
                itemTitle = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever setIntent replaces the intent.
        showLaunchView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SingleTabMVActivity_.class);
        }

        /**
         * Each setter stores under one of the keys that showLaunchView reads.
         */
        public IntentBuilder_ setType(String type) {
            return super.extra("type", type);
        }

        public IntentBuilder_ setId(String id) {
            return super.extra("id", id);
        }

        public IntentBuilder_ setTitle(String title) {
            return super.extra("title", title);
        }

        /**
         * Same launch order as the other builders: support fragment, platform fragment, Activity
         * context, then a plain start that cannot return a result.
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
