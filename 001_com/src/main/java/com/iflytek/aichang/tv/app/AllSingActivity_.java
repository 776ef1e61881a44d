/*
 * Wires AllSingActivity to its layout. onCreate reads the launch extras into columnId, payType and
 * outJump, then sets activity_songlist_detail. Each setContentView overload tells the notifier,
 * which calls onViewChanged to look up the views and run setupViews. setIntent reads the extras
 * again when a new intent arrives. IntentBuilder_ starts this class from a support fragment, a
 * platform fragment or a plain context.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.RecommendSimpleDraweeView;
import com.iflytek.aichang.tv.widget.VipStateButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_all_sing")
public final class AllSingActivity_
    extends AllSingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance. It is made current during onCreate so that this
     * activity's listener registration lands on it, and it fires on every setContentView.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keep this order: replaceNotifier with notifier, then registerOnViewChangedListener with this, then extras, then
        // super.onCreate, then the earlier value passed back. Fields like columnId and outJump are
        // already set when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. Each setContentView overload then hands
        // this activity to notifier.notifyViewChanged.
        setContentView(R.layout.activity_songlist_detail);
    }

    /**
     * Passing this to notifyViewChanged calls onViewChanged, so the view fields are looked up
     * again whenever the content view changes.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed runs only on the first press (repeat count 0) and only when
        // SdkVersionHelper.getSdkInt() is below 5. Every branch still returns the superclass
        // result.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Assigns each inherited view field by id from the current content; an id missing from the
     * layout leaves its field null. setupViews runs only after every field has been assigned.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        detailContainer = ((FrameLayout) hasViews.findViewById(R.id.songlit_flyt_detail));
        leftLayout = ((LinearLayout) hasViews.findViewById(R.id.sdv_left_root));
        adView = ((RecommendSimpleDraweeView) hasViews.findViewById(R.id.out_jump_sing_ad));
        recommendView = ((RecommendSimpleDraweeView) hasViews.findViewById(R.id.songlist_recommend));
        nameText = ((TextView) hasViews.findViewById(R.id.songlist_detail_name));
        moreButton = ((ImageView) hasViews.findViewById(R.id.out_jump_sing_more));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.sdv_content));
        posterView = ((SimpleDraweeView) hasViews.findViewById(R.id.songlist_detail_poster));
        countText = ((TextView) hasViews.findViewById(R.id.songlist_detail_count));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.out_jump_sing_root));
        vipButton = ((VipStateButton) hasViews.findViewById(R.id.out_jump_sing_icon_open_vip));
        backgroundView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_bg));
        setupViews();
    }

    /**
     * Only keys present in the extras overwrite their fields. Absent keys and a null bundle leave
     * the current values in place.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("columnno")) {
                columnId = extras_.getString("columnno");
            }
            if (extras_.containsKey("payType")) {
                payType = extras_.getString("payType");
            }
            if (extras_.containsKey("outJump")) {
                outJump = extras_.getBoolean("outJump");
            }
        }
    }

    /**
     * Reading the extras after super.setIntent lets columnId, payType and outJump follow a new
     * intent. Keys the new intent lacks keep their earlier values.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Fixes AllSingActivity_ as the target class of the intent the base builder holds.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AllSingActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, AllSingActivity_.class);
        }

        /**
         * Chooses the launcher in a fixed order: support fragment, then platform fragment (with
         * lastOptions from API 16), then an Activity context through ActivityCompat. A context
         * that is not an Activity uses startActivity, so requestCode is dropped and no result can
         * come back.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
