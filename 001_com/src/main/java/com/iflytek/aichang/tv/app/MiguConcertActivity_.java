/*
 * Subclass of MiguConcertActivity that inflates the concert layout and binds five image views to
 * the parent's fields, routing each view's clicks to the parent's onItemClick. onCreate installs
 * this activity's notifier only while the parent's onCreate runs, restores the previous notifier,
 * and then sets the layout. Each setContentView overload then fires the notifier, which calls
 * onViewChanged to look up the views. IntentBuilder_ builds an intent aimed at this subclass and
 * picks how to launch it.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MiguConcertActivity_ extends MiguConcertActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; once this activity is registered as its listener, onViewChanged runs
     * each time content is set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The notifier is swapped in only for the span of super.onCreate, so listeners registered
        // there attach to this activity's notifier; restoring the previous one afterwards keeps it
        // from staying installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but it goes through the override below, so
        // onViewChanged still runs and binds the views.
        setContentView(R.layout.fragment_migu_concert);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying only after the superclass has inflated the layout lets findViewById in
        // onViewChanged see the new views.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Platforms before API 5 do not call onBackPressed on their own
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        // The key always goes on to the superclass for its normal handling, even after
        // onBackPressed was called above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // A lookup returns null when the layout lacks that id; the null checks below then skip
        // attaching that listener and leave the field null.
        singerImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_concert_singer);
        historyImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_concert_history);
        partyImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_concert_party);
        playImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_play);
        vipImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_concert_vip);
        // All five views share onItemClick, so that method has to tell them apart by the view it
        // is given, for example by its id.
        if(vipImage != null)
            vipImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onItemClick(view);
                }

            }
);
        if(playImage != null)
            playImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onItemClick(view);
                }

            }
);
        if(singerImage != null)
            singerImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onItemClick(view);
                }

            }
);
        if(historyImage != null)
            historyImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onItemClick(view);
                }

            }
);
        if(partyImage != null)
            partyImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onItemClick(view);
                }

            }
);
    }

    /**
     * Launcher for this activity; the intent targets the subclass so that the view binding above
     * runs.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, MiguConcertActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode)
        {
            // Branch order picks the launcher: a support fragment first, then a platform fragment,
            // then an Activity context with result delivery, and otherwise a plain startActivity
            // in which requestCode is not used.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
            {
                // Launch options are passed only from API 16 up, where the three-argument overload
                // exists; older devices launch without them.
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
            if(android.os.Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }
    }

}
