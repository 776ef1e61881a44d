/*
 * Binds the radio screen's views and starts it up. onCreate installs this activity's notifier
 * while the parent runs, then setContentView fires onViewChanged, which finds the views, registers
 * with EventBus and requests the station list. On success the list fills the kind RecyclerView, a
 * fresh musicListCache is made and the first station is loaded, and selecting another kind loads
 * that kind's station. Clicks on the root skip to the next song, and clicks on show_list open the
 * song list screen. IntentBuilder_ starts this activity for a result from a fragment, an activity
 * or another context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RadioKindAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.RadioStationResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.RadioStaionRequest;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_radio_station")
public final class RadioStationActivity_ extends RadioStationActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    /**
     * The notifier is swapped in only around super.onCreate, so the listener registration lands on
     * this activity's helper. The previous notifier is then put back.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.helper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout after the parent's onCreate triggers onViewChanged through the
        // overrides below.
        setContentView(R.layout.activity_radio_station2);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the view fields are rebound whenever the
        // layout is replaced.
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.helper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Below API 5 there is no onBackPressed dispatch, so BACK is routed to it by hand,
        // once per press.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (keyEvent.getRepeatCount() == 0) {
                        onBackPressed();
                        break;
                    }
                    break;
            }
        }
        // Every key, BACK included, then reaches the parent's handler for DPAD_RIGHT and MENU.
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Runs once the layout is set, so the view fields, EventBus delivery and the station request
     * all start from here.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        this.kindRecycler = (RecyclerView) hasViews.findViewById(R.id.rv_kind);
        this.radioRoot = hasViews.findViewById(R.id.radio_root);
        this.pole = (ImageView) hasViews.findViewById(R.id.iv_pole);
        this.showList = hasViews.findViewById(R.id.show_list);
        this.viewPager = (ViewPager) hasViews.findViewById(R.id.vp_radio);
        this.loadingImage = (LoadingImage) hasViews.findViewById(R.id.loading);
        // Registered here and unregistered in the parent's onDestroy. From now on, play events
        // reach the parent's handlers.
        EventBus.getDefault().register(this);
        this.loadingImage.setVisibility(View.VISIBLE);
        this.dataRequest = new RadioStaionRequest(new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity responseEntity = (ResponseEntity) response;
                // A missing or empty station list closes the screen.
                if (responseEntity.Result == null || ((RadioStationResult) responseEntity.Result).list == null || ((RadioStationResult) responseEntity.Result).list.size() <= 0) {
                    showError();
                    return;
                }
                List list = ((RadioStationResult) responseEntity.Result).list;
                // The cache is created here, before the first loadPage call reads it.
                RadioStationActivity_.this.musicListCache = new HashMap();
                RadioStationActivity_.this.kindAdapter = new RadioKindAdapter((Context) RadioStationActivity_.this, list);
                RadioStationActivity_.this.kindLayoutManager = new LinearLayoutManager((Context) RadioStationActivity_.this);
                RadioStationActivity_.this.kindRecycler.setLayoutManager(RadioStationActivity_.this.kindLayoutManager);
                RadioStationActivity_.this.kindRecycler.setAdapter(RadioStationActivity_.this.kindAdapter);
                // Focuses the selected kind's row once the rows have had 100 ms to lay out.
                RadioStationActivity_.this.showLaunchView();
                RadioStationActivity_.this.kindRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        int i;
                        if (hasFocus) {
                            // i is the 1-based index of the selected kind among visible children.
                            // For example, selected 7 with first visible 2 gives i = 6, which is
                            // child 5. If it is not laid out yet or is out of view, the list is
                            // scrolled to it and focusing is retried after a delay.
                            i = (RadioStationActivity_.this.kindAdapter.selectedPosition - RadioStationActivity_.this.kindLayoutManager.findFirstVisibleItemPosition()) + 1;
                            if (i < 1 || i > RadioStationActivity_.this.kindRecycler.getChildCount()) {
                                RadioStationActivity_.this.kindRecycler.scrollToPosition(RadioStationActivity_.this.kindAdapter.selectedPosition);
                                RadioStationActivity_.this.showLaunchView();
                                return;
                            }
                            RadioStationActivity_.this.kindRecycler.getChildCount();
                            // The row's item_all view takes focus and is marked selected.
                            view = RadioStationActivity_.this.kindRecycler.getChildAt(i - 1).findViewById(R.id.item_all);
                            view.requestFocus();
                            view.setSelected(true);
                        }
                    }
                });
                RadioStationActivity_.this.kindAdapter.listener = new RadioKindAdapter.OnKindSelectedListener() {
                    @Override
                    public final void onItemSelected(int kind) {
                        // Reselecting the current kind does nothing, so its station is neither
                        // fetched nor restarted.
                        if (kind != RadioStationActivity_.this.currentKind) {
                            RadioStationActivity_.this.currentKind = kind;
                            RadioStationActivity_.this.loadPage(RadioStationActivity_.this.kindAdapter.getStation(RadioStationActivity_.this.currentKind).getId());
                        }
                    }
                };
                // currentKind is still 0 here, so the first station's songs are cached under kind
                // 0 and a later selection of kind 0 is ignored as a reselect.
                RadioStationActivity_.this.loadPage(RadioStationActivity_.this.kindAdapter.getStation(0).getId());
            }

            @Override
            public void onResponseError(VolleyError error) {
                showError();
            }

            @Override
            public void onResponseFailed(Object response, boolean hasBeenToasted) {
                showError();
            }

            private void showError() {
                ToastUtils.logAndShow("获取电台列表失败");
                RadioStationActivity_.this.finish();
            }
        }));
        this.dataRequest.postRequest();
        this.showList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the song list only once the current kind has cached songs, the same gate
                // the MENU key uses.
                if (RadioStationActivity_.this.musicListCache.get(RadioStationActivity_.this.currentKind) != null) {
                    RadioStationDetailActivity_.intentBuilder(RadioStationActivity_.this).startForResult(-1);
                }
            }
        });
        this.radioRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the root acts like DPAD_RIGHT, under the same conditions.
                if (RadioStationActivity_.this.hasMusicList() && RadioStationActivity_.this.pagerIdle && RadioStationActivity_.this.poleAnimator != null) {
                    MusicPlayer.getInstance().playNext();
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RadioStationActivity_.class);
        }

        /**
         * Launches through the first holder available: support fragment, then framework fragment,
         * then activity. A framework fragment gets launch options only from API 16 on. A context
         * that is not an activity cannot receive a result, so it just starts the activity and the
         * request code is dropped.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
