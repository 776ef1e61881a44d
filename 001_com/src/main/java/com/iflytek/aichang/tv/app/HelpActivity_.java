/*
 * Shows a help screen as a flipper of image pages and listens for hidden remote-control key
 * sequences. In onCreate, the launch extras are read into extraFlag, then setting the layout
 * notifies viewInjector, which calls onViewChanged. onViewChanged finds the flipper, builds the
 * page list from the hardware and Tmall settings, and sets up the two key-sequence detectors.
 * IntentBuilder_ builds intents that start this screen from a context or fragment, optionally with
 * the isFlower extra set.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HelpImageAdapter;
import com.iflytek.aichang.util.SequenceDetector;
import com.iflytek.config.AppConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginConfig;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_help")
public final class HelpActivity_
    extends HelpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delivers view-changed events to this activity; each setContentView overload calls it once
     * the layout is in place.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes viewInjector the current notifier so that the registration below binds this
        // activity to it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.iflytek_activity_help);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    public static HelpActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HelpActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms below SDK 5 is the back key handled here, on its first press only,
        // ignoring repeats; newer platforms rely on the superclass.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        flipper = ((AdapterViewFlipper) hasViews.findViewById(R.id.flipper));
        Log.e("test1", "start");
        List<HelpImageAdapter.HelpItem> adapteResources = new ArrayList<>();
        PluginConfig.getInstance();
        // Both branches produce two pages, or three when Tmall is enabled; they differ only in
        // which connect and remote-control images are used.
        if (PluginConfig.isHardWareSupported()) {
            adapteResources.add(new HelpImageAdapter.HelpItem(R.drawable.help_connect_tmall, R.drawable.help_connect_title));
            if (AppConfig.tmallEnabled) {
                adapteResources.add(new HelpImageAdapter.HelpItem(R.drawable.help_tmall_bind, R.drawable.help_tmall_bind_title, true));
            }
            adapteResources.add(new HelpImageAdapter.HelpItem(R.drawable.help_remote_control_introduction, R.drawable.help_remote_control_title));
        } else {
            adapteResources.add(new HelpImageAdapter.HelpItem(R.drawable.help_connect_normal, R.drawable.help_connect_title));
            if (AppConfig.tmallEnabled) {
                adapteResources.add(new HelpImageAdapter.HelpItem(R.drawable.help_tmall_bind, R.drawable.help_tmall_bind_title, true));
            }
            adapteResources.add(new HelpImageAdapter.HelpItem(R.drawable.help_remote_control_introduction_normal, R.drawable.help_remote_control_title));
        }
        helpAdapter = new HelpImageAdapter(this, adapteResources);
        flipper.setAdapter(helpAdapter);
        // Opens on the last page, for example index 2 when the Tmall page is present and index 1
        // when it is not.
        if (extraFlag) {
            flipper.setSelection(adapteResources.size() - 1);
        }
        // Remote-control key sequences that trigger hidden actions
        cdnSequence = new SequenceDetector(new CdnUrlSetListener(this))
                .addKey(19).addKey(19).addKey(20).addKey(20).addKey(23);
        // Up, up, down, down, then left, right, left, right, which leads to the
        // TestActivityListener.
        testSequence = new SequenceDetector(new TestActivityListener(this));
        testSequence.addKey(19).addKey(19).addKey(20).addKey(20)
                .addKey(21).addKey(22).addKey(21).addKey(22);
        // When Logger is disabled, the same eight keys are added a second time, so the sequence
        // holds sixteen presses.
        if (!Logger.isEnabled()) {
            testSequence.addKey(19).addKey(19).addKey(20).addKey(20)
                    .addKey(21).addKey(22).addKey(21).addKey(22);
        }
        Log.e("test1", "end");
    }

    private void showLaunchView() {
        // The extras may be null, and if the key is absent extraFlag keeps its current value.
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras!=null && intentExtras.containsKey("isFlower")) {
            extraFlag = intentExtras.getBoolean("isFlower");
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads isFlower from the new intent; only extraFlag changes here, not the flipper's
        // current page.
        showLaunchView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_> {

        /**
         * At most one caller is normally set; startForResult checks supportFragment first, then
         * fragment, then the context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, HelpActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The result goes back to whichever caller is found first; launch options are passed
            // only on Jelly Bean and later.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // If the context is not an activity, a result cannot be delivered, so it is
                    // started as a plain activity without the request code.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public HelpActivity_.IntentBuilder_ withFlower() {
            // Sets the isFlower extra to true, which makes the screen open on its last help page.
            return super.extra("isFlower", true);
        }

    }

}
