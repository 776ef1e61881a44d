/*
 * Subclass that does the view binding and intent plumbing for TrailerActivity. onCreate reads the
 * "banner" and "targetUUID" extras, runs the parent onCreate with this class's notifier installed,
 * and then inflates activity_trailer. Each setContentView overload fires onViewChanged, which
 * copies views into the parent's fields, hooks up the start button, sets up the horizontal list
 * and posts the concert-list request; the replies go to TrailerActivity's listener classes.
 * Callers start the screen through IntentBuilder_, which writes the same extra keys that
 * readExtras reads back.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.TrailerAdapter;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.ConcertListRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_concert_trailer")
public final class TrailerActivity_
    extends TrailerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while onCreate runs and calls them once a content view is
     * set; in this class the only listener it registers is the activity itself.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TrailerActivity_()
    {
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The static notifier is swapped around super.onCreate so that any registration made there
        // lands in this activity's injector; afterwards the slot is given back whatever it held
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so selectedConcert and initialUuid are already
        // filled when any parent onCreate code runs.
        readExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here reaches onViewChanged through the override below, so no view field is
        // bound until this line has run.
        setContentView(R.layout.activity_trailer);
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        // Each content change re-runs onViewChanged, which rebinds the fields, builds a new
        // adapter and list setup, and posts another concert request.
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Both factory names do the same thing and return a fresh builder for the given context.
     */
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ createIntentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Very old platforms do not route the back key to onBackPressed() themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        // The key still goes on to normal handling, even after onBackPressed has run.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Every lookup stores into a field declared in TrailerActivity; of these, only startButton
        // is null-checked before it is used below.
        dateText = (TextView)hasViews.findViewById(R.id.tv_date_content);
        locationText = (TextView)hasViews.findViewById(R.id.tv_location_content);
        titleText = (TextView)hasViews.findViewById(R.id.tv_title);
        tipText = (TextView)hasViews.findViewById(R.id.tip_text);
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        startButton = (Button)hasViews.findViewById(R.id.btn_start);
        backgroundImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_background);
        secondText = (TextView)hasViews.findViewById(R.id.tv_num_second);
        minuteText = (TextView)hasViews.findViewById(R.id.tv_num_minute);
        dateLayout = hasViews.findViewById(R.id.tv_date);
        hourText = (TextView)hasViews.findViewById(R.id.tv_num_hour);
        leftArrow = hasViews.findViewById(R.id.left);
        descText = (TextView)hasViews.findViewById(R.id.tv_desc);
        itemLayout = hasViews.findViewById(R.id.rl_item);
        secondLabel = hasViews.findViewById(R.id.tv_second);
        dividerView = hasViews.findViewById(R.id.divider);
        coverImage = (SimpleDraweeView)hasViews.findViewById(R.id.iv_img);
        minuteLabel = hasViews.findViewById(R.id.tv_minute);
        locationLayout = hasViews.findViewById(R.id.tv_location);
        rightArrow = hasViews.findViewById(R.id.right);
        dayText = (TextView)hasViews.findViewById(R.id.tv_num_day);
        tagImage = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_tag);
        dayLabel = hasViews.findViewById(R.id.tv_day);
        countLayout = hasViews.findViewById(R.id.tv_count);
        trailerList = (HorizontalFocusRecyclerView)hasViews.findViewById(R.id.hfr_trailer);
        loadingView = (LoadingImage)hasViews.findViewById(R.id.li_loading);
        hourLabel = hasViews.findViewById(R.id.tv_hour);
        if (startButton != null)
        {
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    TrailerActivity traileractivity = TrailerActivity_.this;
                    // Playback starts when the concert is free, or when it is not free and
                    // checkVipResource returns false. For example, notFree_new true with
                    // checkVipResource true skips startWithBanner, so the click does nothing here.
                    // selectedConcert must be non-null by the time the button is clicked.
                    if (view.getId() == R.id.btn_start && (!traileractivity.selectedConcert.notFree_new || !LoginManager.getInstance().checkVipResource(traileractivity, traileractivity.selectedConcert)))
                    {
                        ConcertPlayActivity.startWithBanner(traileractivity, traileractivity.selectedConcert);
                        return;
                    }
                }
            });
        }
        // Without a banner extra, the loading image stays up until the list reply arrives; with
        // one, the parent's launch view is shown at once.
        if (selectedConcert == null)
        {
            loadingView.setVisibility(View.VISIBLE);
        } else
        {
            super.showLaunchView();
        }
        adapter = new TrailerAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the list scrolls sideways.
        linearLayoutManager.setOrientation(0);
        trailerList.setLayoutManager(linearLayoutManager);
        trailerList.setLeftFocusAble(false);
        trailerList.setOnItemSelectListener(new TrailerActivity.ConcertSelectListener(this));
        // The title cache starts empty every time the views are bound.
        titles = new SparseArrayCompat<>();
        // The list is requested with the arguments 0, 1 and 300, and DefaultResponseDelivery1
        // passes the replies to ConcertListResponseListener.
        concertRequest = new ConcertListRequest(0, 1, 300, new DefaultResponseDelivery1<>(new TrailerActivity.ConcertListResponseListener(this)));
        // The layout listener is given the same manager instance the list uses, not a copy.
        trailerList.addOnLayoutChangeListener(new TrailerActivity.FirstItemFocusListener(this, linearLayoutManager));
        // The request is both posted and registered through addRequest on every onViewChanged
        // pass.
        concertRequest.postRequest();
        addRequest(concertRequest);
    }

    private void readExtras()
    {
        // A missing key leaves its field unchanged, so a later intent without "banner" keeps the
        // earlier concert.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("banner"))
            {
                selectedConcert = (ConcertBanner)bundle.getSerializable("banner");
            }
            if (bundle.containsKey("targetUUID"))
            {
                initialUuid = bundle.getString("targetUUID");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Reading the extras again keeps selectedConcert and initialUuid matched to the newest
        // intent; the views are not rebound and no new request is sent.
        readExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public final void startForResult(int i)
        {
            // Launch order is support fragment, then platform fragment, then an Activity context,
            // then any other context. Only the last case drops the request code, because
            // Context.startActivity takes none.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, i);
            } else
            if (fragment != null)
            {
                // The Bundle-taking overloads arrived in API 16, so on older systems lastOptions
                // is left out.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    fragment.startActivityForResult(intent, i, lastOptions);
                } else
                {
                    fragment.startActivityForResult(intent, i);
                }
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            if (Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
        }

        public final IntentBuilder_ putBanner(ConcertBanner concertbanner)
        {
            // Stored as a Serializable under "banner", the key that readExtras reads back with
            // getSerializable.
            return super.extra("banner", concertbanner);
        }

        public final IntentBuilder_ putTargetUUID(String s)
        {
            return super.extra("targetUUID", s);
        }

        public final IntentBuilder_ uuid(String s)
        {
            // uuid is just another name for putTargetUUID and writes the same "targetUUID" key.
            return putTargetUUID(s);
        }

        public IntentBuilder_(Context context)
        {
            // The target class is this subclass, so the binding in onCreate runs when the intent
            // is started.
            super(context, TrailerActivity_.class);
        }
    }

}
