/*
 * A subclass that reads the extras, binds the views and launches the list page. onCreate loads the
 * extras before the parent onCreate, then sets the layout. The layout change calls onViewChanged,
 * which binds every view field and then runs showLaunchView. IntentBuilder_ writes extras under
 * the keys loadExtras reads, and several alias methods write to the same key.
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
import android.widget.Button;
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_audio_list")
public final class AudioListActivity_ extends AudioListActivity implements HasViews, OnViewChangedListener {
    /**
     * Each setContentView variant notifies this helper, and each notification runs onViewChanged
     * again, including showLaunchView.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while the listener registers; the earlier
        // notifier is restored afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Runs before the parent onCreate so the fields from the extras are set before any parent
        // code or showLaunchView reads them.
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // The content is set after the notifier is restored. It still reaches this instance's
        // helper through the field and triggers onViewChanged.
        setContentView(R.layout.activity_audio_list);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Entry point for callers: chain extras on the builder, then start it.
     */
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the platform does not deliver back presses to onBackPressed, so a
        // non-repeated press calls it here before normal handling.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and showLaunchView dereferences
        // most of these fields.
        this.playAllButton = (Button) hasViews.findViewById(R.id.bt_play_all);
        this.playAllIcon = (ImageView) hasViews.findViewById(R.id.out_jump_sing_icon_play_all);
        this.adView = (RecommendSimpleDraweeView) hasViews.findViewById(R.id.out_jump_sing_ad);
        this.rootLayout = (RelativeLayout) hasViews.findViewById(R.id.out_jump_sing_root);
        this.contentLayout = (LinearLayout) hasViews.findViewById(R.id.sdv_content);
        this.leftRoot = (RelativeLayout) hasViews.findViewById(R.id.sdv_left_root);
        this.recommendView = (RecommendSimpleDraweeView) hasViews.findViewById(R.id.audiolist_recommend);
        this.moreIcon = (ImageView) hasViews.findViewById(R.id.out_jump_sing_more);
        this.detailLayout = (FrameLayout) hasViews.findViewById(R.id.songlit_flyt_detail);
        this.vipButton = (VipStateButton) hasViews.findViewById(R.id.out_jump_sing_icon_open_vip);
        this.countText = (TextView) hasViews.findViewById(R.id.songlist_detail_count);
        this.nameText = (TextView) hasViews.findViewById(R.id.songlist_detail_name);
        this.posterView = (SimpleDraweeView) hasViews.findViewById(R.id.songlist_detail_poster);
        this.bgView = (SimpleDraweeView) hasViews.findViewById(R.id.sdv_bg);
        // Called last so that all view fields are bound before setup reads them.
        showLaunchView();
    }

    /**
     * Only keys present in the Bundle overwrite fields. outJump keeps false when absent, and if
     * setIntent supplies a Bundle without "title", the old title stays.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("cmsCategoryType")) {
                this.cmsCategoryType = extras_.getString("cmsCategoryType");
            }
            if (extras_.containsKey("type")) {
                this.type = extras_.getString("type");
            }
            if (extras_.containsKey("bgImg")) {
                this.bgImg = extras_.getString("bgImg");
            }
            if (extras_.containsKey("imgUrl")) {
                this.imgUrl = extras_.getString("imgUrl");
            }
            if (extras_.containsKey("sourceType")) {
                this.sourceType = extras_.getString("sourceType");
            }
            if (extras_.containsKey("outJump")) {
                this.outJump = extras_.getBoolean("outJump");
            }
            if (extras_.containsKey("title")) {
                this.title = extras_.getString("title");
            }
            if (extras_.containsKey("id")) {
                this.id = extras_.getString("id");
            }
        }
    }

    /**
     * Refreshes the extras from the new Intent, but views are not rebound and showLaunchView is
     * not rerun.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, AudioListActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Launcher order: support fragment, platform fragment, Activity context, then a plain
            // Context that cannot return a result. The options Bundle is passed only on SDK 16 and
            // up.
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

        /**
         * Each setter stores its value under the same key that loadExtras reads, so every key here
         * matches one field.
         */
        public IntentBuilder_ setCmsCategoryType(String cmsCategoryType) {
            return super.extra("cmsCategoryType", cmsCategoryType);
        }

        public IntentBuilder_ setType(String type) {
            return super.extra("type", type);
        }

        public IntentBuilder_ setBgImg(String bgImg) {
            return super.extra("bgImg", bgImg);
        }

        public IntentBuilder_ setImgUrl(String imgUrl) {
            return super.extra("imgUrl", imgUrl);
        }

        public IntentBuilder_ setSourceType(String sourceType) {
            return super.extra("sourceType", sourceType);
        }

        public IntentBuilder_ setOutJump(boolean outJump) {
            return super.extra("outJump", outJump);
        }

        public IntentBuilder_ setTitle(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ setId(String id) {
            return super.extra("id", id);
        }

        /**
         * The names the callers give the same extras.
         */
        public final IntentBuilder_ cmsCategoryType(String cmsCategoryType) {
            // These forward to the setters, so both spellings store the same key.
            return setCmsCategoryType(cmsCategoryType);
        }

        public final IntentBuilder_ type(String type) {
            return setType(type);
        }

        public final IntentBuilder_ bgImg(String bgImg) {
            return setBgImg(bgImg);
        }

        public final IntentBuilder_ imgUrl(String imgUrl) {
            return setImgUrl(imgUrl);
        }

        public final IntentBuilder_ sourceType(String sourceType) {
            return setSourceType(sourceType);
        }

        public final IntentBuilder_ outJump(boolean outJump) {
            return setOutJump(outJump);
        }

        public final IntentBuilder_ title(String title) {
            return setTitle(title);
        }

        public final IntentBuilder_ id(String id) {
            return setId(id);
        }

        /**
         * albumId, columnId and subjectId all write "id", and the last call wins. For example,
         * albumId("a") followed by columnId("b") leaves id as "b".
         */
        public final IntentBuilder_ albumId(String albumId) {
            return super.extra("id", albumId);
        }

        public final IntentBuilder_ columnId(String columnId) {
            return super.extra("id", columnId);
        }

        public final IntentBuilder_ subjectId(String subjectId) {
            return super.extra("id", subjectId);
        }

        /**
         * mediaType and category both fill "type", which selects the MV or music page statistics
         * and the play-all controls.
         */
        public final IntentBuilder_ mediaType(String mediaType) {
            return super.extra("type", mediaType);
        }

        public final IntentBuilder_ category(String category) {
            return super.extra("type", category);
        }

        /**
         * Stored as "title", which becomes the name text.
         */
        public final IntentBuilder_ albumName(String albumName) {
            return super.extra("title", albumName);
        }

        /**
         * albumPic and coverUrl both set "imgUrl", the poster source.
         */
        public final IntentBuilder_ albumPic(String albumPic) {
            return super.extra("imgUrl", albumPic);
        }

        public final IntentBuilder_ coverUrl(String coverUrl) {
            return super.extra("imgUrl", coverUrl);
        }

        /**
         * Stored as "bgImg", which is loaded only when non-empty.
         */
        public final IntentBuilder_ backgroundUrl(String backgroundUrl) {
            return super.extra("bgImg", backgroundUrl);
        }

        /**
         * albumType and listType both set "sourceType"; the value "1" gives the square poster.
         */
        public final IntentBuilder_ albumType(String albumType) {
            return super.extra("sourceType", albumType);
        }

        public final IntentBuilder_ listType(String listType) {
            return super.extra("sourceType", listType);
        }

        /**
         * Stored as "cmsCategoryType", which is passed on to the list fragment.
         */
        public final IntentBuilder_ contentType(String contentType) {
            return super.extra("cmsCategoryType", contentType);
        }
    }
}
