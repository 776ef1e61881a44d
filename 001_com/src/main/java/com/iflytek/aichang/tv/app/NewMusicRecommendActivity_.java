/*
 * Extends NewMusicRecommendActivity to read the "id" extra, find the layout views and start the
 * screen once the content view exists. onCreate installs its own notifier and registers itself,
 * loads extras, runs super.onCreate, restores the earlier notifier and then sets the layout.
 * Setting the layout fires onViewChanged. That finds the views, attaches the play-all click
 * handler and calls afterViews. IntentBuilder_ builds the launching Intent with the same "id" key.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("new_music_recommend")
public final class NewMusicRecommendActivity_
    extends NewMusicRecommendActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged after every setContentView overload.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is current during super.onCreate so that listener
        // registration lands on it. The earlier notifier is put back afterwards.
        OnViewChangedNotifier orgHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are read before any view callback, so contentId is already set when afterViews
        // posts its request.
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(orgHelper);
		// This call fires onViewChanged and therefore afterViews, so the request starts here,
		// after super.onCreate has finished.
		setContentView(R.layout.activity_new_music_recommend);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The notification comes after super so that view lookups see the new hierarchy; the two
        // other overloads follow the same order.
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms below SDK level 5 take this path. There, a first back press (repeat count
        // 0) calls onBackPressed by hand. The key is then always passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }

                default:
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // These lookups fill the parent's fields and must finish before afterViews, which uses
        // contentLayer, loadingImage, tabLayout and pager.
        tabLayout = ((FocusTabLayout) finder.findViewById(R.id.tabLayout));
        playAllBtn = finder.findViewById(R.id.playAllBtn);
        contentLayer = finder.findViewById(R.id.contentLayer);
        loadingImage = ((LoadingImage) finder.findViewById(R.id.loadingImage));
        pager = ((ViewPager) finder.findViewById(R.id.pager));
        playAllBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Nothing happens until the adapter has set currentFragment. After that, the
                // primary page's current source name and url go to the shared MusicPlayer.
                if (currentFragment !=null) {
					NamedUrl url = currentFragment.getCurrentSource();
					MusicPlayer.getInstance().playCmsContent(url.url,url.name,false);
                }
            }

        });
        // Runs last, once every field it touches is bound.
        afterViews();
    }

    /**
     * Reads the "id" extra into contentId; a missing extra or key leaves the field unchanged.
     */
    private void showLaunchView() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("id")) {
                this.contentId = extras_.getString("id");
            }
        }
    }

    /**
     * Re-reads extras for a new Intent. The columns already loaded and shown are not requested
     * again.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        showLaunchView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NewMusicRecommendActivity_.class);
        }

        /**
         * Uses the same "id" key that showLaunchView reads.
         */
        public final IntentBuilder_ setContentId(String contentId) {
            return super.extra("id", contentId);
        }

        public final IntentBuilder_ id(String contentId) {
            return setContentId(contentId);
        }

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
