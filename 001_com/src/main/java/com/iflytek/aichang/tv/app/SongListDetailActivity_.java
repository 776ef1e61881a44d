/*
 * Binds SongListDetailActivity to its layout and intent. onCreate reads the extras; setContentView
 * then notifies onViewChanged, which looks up the view fields by id and calls setupViews. The
 * static intent() returns an IntentBuilder_ that stores columnno and payType under the keys
 * loadExtras reads. The builder starts the activity from a support fragment, a platform fragment,
 * an activity or a plain context.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_song_list_detail")
public final class SongListDetailActivity_
    extends SongListDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this activity; it is made current only while the activity registers itself as
     * listener in onCreate.
     */
    private final OnViewChangedNotifier detailHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here. This notifier becomes current, the activity registers as listener,
        // the extras are loaded and the previous notifier is restored. setContentView then
        // triggers onViewChanged, so columnId, payType and outJump are already set when setupViews
        // reads them.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(detailHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_songlist_detail);
    }

    /**
     * Each setContentView overload notifies only after the layout is set, so the views can be
     * found by id.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        detailHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        detailHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        detailHelper.notifyViewChanged(this);
    }

    public static SongListDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SongListDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Below SDK 5 a first, non-repeated back press calls onBackPressed directly; the key still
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
     * Fields are assigned from the ids of activity_songlist_detail before setupViews runs, because
     * setupViews uses them immediately.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        nameText = ((TextView) hasViews.findViewById(R.id.songlist_detail_name));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.sdv_content));
        countText = ((TextView) hasViews.findViewById(R.id.songlist_detail_count));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.out_jump_sing_root));
        detailContainer = ((FrameLayout) hasViews.findViewById(R.id.songlit_flyt_detail));
        leftLayout = ((LinearLayout) hasViews.findViewById(R.id.sdv_left_root));
        backgroundView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_bg));
        moreButton = ((ImageView) hasViews.findViewById(R.id.out_jump_sing_more));
        posterView = ((SimpleDraweeView) hasViews.findViewById(R.id.songlist_detail_poster));
        recommendView = ((RecommendSimpleDraweeView) hasViews.findViewById(R.id.songlist_recommend));
        adView = ((RecommendSimpleDraweeView) hasViews.findViewById(R.id.out_jump_sing_ad));
        vipButton = ((VipStateButton) hasViews.findViewById(R.id.out_jump_sing_icon_open_vip));
        setupViews();
    }

    /**
     * Only keys present in the bundle overwrite fields, so an absent key keeps its default, such
     * as outJump false; a null bundle changes nothing.
     */
    private void loadExtras() {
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
     * A new intent refreshes the extra-backed fields; the views are not set up again here.
     */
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
            super(context, SongListDetailActivity_.class);
        }

        /**
         * Picks the starter in order: support fragment, platform fragment (with options on API
         * 16+), then an activity via ActivityCompat. A plain context can only start the activity,
         * so the request code is dropped there.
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

        /**
         * Stored under "columnno", the key loadExtras maps to columnId.
         */
        public SongListDetailActivity_.IntentBuilder_ columnNo(String columnNo) {
            return super.extra("columnno", columnNo);
        }

        public SongListDetailActivity_.IntentBuilder_ payType(String payType) {
            return super.extra("payType", payType);
        }

        /**
         * The names the song list and the web page give the column number.
         */
        public final IntentBuilder_ columnno(String columnno) {
            return columnNo(columnno);
        }

        public final IntentBuilder_ columnId(String columnId) {
            return columnNo(columnId);
        }
    }

}
