/*
 * Subclass of ConcertSearchActivity that binds its views, installs the keypad fragment and posts a
 * hot-search request once the layout is set. onCreate makes this instance's OnViewChangedNotifier
 * the current one while super.onCreate runs, puts the previous one back, and then sets the layout.
 * Each setContentView overload then notifies helper, which calls onViewChanged. onViewChanged
 * assigns the inherited view fields before anything uses them, then starts the request; all three
 * of its outcomes hide the loading view. IntentBuilder_ chooses how to start the activity when a
 * result is wanted.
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

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.ConcertHotSearchRequest;
import com.iflytek.aichang.tv.widget.FlowLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_concert_search")
public final class ConcertSearchActivity_
        extends ConcertSearchActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Notifier owned by this instance. onCreate registers this activity with it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. It is restored right after
        // super.onCreate, so the static registration on the next line reaches helper only during
        // this onCreate.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout after the notifier is restored runs onViewChanged through the
        // overload below. This class assigns no view field before this line.
        setContentView(R.layout.activity_concert_search);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so that findViewById in onViewChanged
        // sees the new hierarchy. Another setContentView call would run onViewChanged again: it
        // would replace the keypad fragment and post another request.
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view,
                                     final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static ConcertSearchActivity_.IntentBuilder_ intentBuilder(final Context context) {
        return new ConcertSearchActivity_.IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below SDK 5, the first back key press (repeat count 0) is sent to onBackPressed and
        // repeats are not. In every case the event still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        emptyTipView = ((RelativeLayout) hasViews.findViewById(R.id.empty_tip));
        songListView = ((SongListRecyclerView) hasViews.findViewById(R.id.songListview));
        tipTextView = ((TextView) hasViews.findViewById(R.id.tip_text));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        searchLoadingView = ((LoadingImage) hasViews.findViewById(R.id.search_li));
        hotFlowLayout = ((FlowLayout) hasViews.findViewById(R.id.fl_hot));
        hotTagLayout = hasViews.findViewById(R.id.fhl_tag);

        // The keypad replaces whatever is in fragment_container. It must run after the layout that
        // holds that container is set.
        this.keypadFragment = KeypadFragment.newInstanceWithTip(-1, R.string.concert_hint);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.keypadFragment).commit();

        // The loading view is shown just before posting, and each listener callback hides it, so
        // it stays visible only while the request is pending. The request is kept in the inherited
        // hotSearchRequest field.
        this.searchLoadingView.setVisibility(View.VISIBLE);
        (hotSearchRequest = new ConcertHotSearchRequest(new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {

            // The callbacks ignore their arguments and only hide the loading view; none of them
            // shows results or a message.
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onResponseFailed(Object request, boolean showToast) {
                searchLoadingView.setVisibility(View.GONE);
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onResponseSuccess(Object request) {
                searchLoadingView.setVisibility(View.GONE);
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onResponseError(VolleyError error) {
                searchLoadingView.setVisibility(View.GONE);
            }
        }))).postRequest();
    }

    /**
     * Builds the launch intent for ConcertSearchActivity_; the base builder holds the intent,
     * context and launch options.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ConcertSearchActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(final Context context) {
            super(context, ConcertSearchActivity_.class);
        }

        @Override
        public final void startForResult(final int requestCode) {
            // The launcher is picked in this order: support fragment, then platform fragment, then
            // the context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // lastOptions is passed only on API 16 and above, where that overload exists.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context goes through ActivityCompat so requestCode is kept. Any
                    // other context uses startActivity, and requestCode is dropped.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
