/*
 * Shows a song or MV list detail page with a poster, a title, a count and a list fragment. The
 * outJump extra switches to a second mode with a shortcut fragment, ad and recommend widgets, a
 * VIP button and OutJumpManager callbacks. showLaunchView runs after the views are bound and does
 * all setup from the intent extras. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so its onEventMainThread handlers only receive posts in between. The
 * page-start and page-end statistics are both keyed on type, so the names they report always
 * match.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.FocusFinder;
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
import com.iflytek.aichang.tv.app.events.GetAlbumEvent;
import com.iflytek.aichang.tv.app.events.PlayRandomEvent;
import com.iflytek.aichang.tv.app.fragment.MVListFragment;
import com.iflytek.aichang.tv.app.fragment.MVListFragment_;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.widget.RecommendSimpleDraweeView;
import com.iflytek.aichang.tv.widget.VipStateButton;
import com.iflytek.aichang.util.DeviceUtils;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_audio_list")
@EActivity(R.layout.activity_audio_list)
public class AudioListActivity extends BaseActivity {
    /**
     * The view fields are assigned by id in the subclass's onViewChanged and are null until
     * content is set.
     */
    @ViewById
    SimpleDraweeView posterView;

    @ViewById
    SimpleDraweeView bgView;

    @ViewById
    TextView nameText;

    @ViewById
    TextView countText;

    @ViewById
    Button playAllButton;

    @ViewById
    RecommendSimpleDraweeView recommendView;

    @ViewById
    RecommendSimpleDraweeView adView;

    @ViewById
    RelativeLayout rootLayout;

    @ViewById
    LinearLayout contentLayout;

    @ViewById
    ImageView moreIcon;

    @ViewById
    ImageView playAllIcon;

    @ViewById
    VipStateButton vipButton;

    @ViewById
    FrameLayout detailLayout;

    @ViewById
    RelativeLayout leftRoot;


    /**
     * The extras are filled from the launching Intent before onCreate. A missing key leaves a
     * field null.
     */
    @Extra
    String title;

    @Extra
    String imgUrl;

    @Extra
    String id;

    @Extra
    String type;
    @Extra
    String cmsCategoryType;
    @Extra
    String sourceType;
    @Extra
    String bgImg;
    /**
     * Selects the page mode: false shows the play-all button and recommend view; true shows the
     * shortcut, ad and out-jump controls.
     */
    @Extra
    boolean outJump = false;

    /**
     * Built in showLaunchView and null before it runs, which is why dispatchKeyEvent checks it.
     */
    protected MVListFragment listFragment;

    /**
     * Only assigned in outJump mode; stays null otherwise.
     */
    MusicShortcutFragment shortcutFragment;

    /**
     * Only assigned in outJump mode; onDestroy resets it and clears it.
     */
    OutJumpManager pageController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the GetAlbumEvent and PageWidget handlers below receive main-thread
        // posts.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager comes from getInstance and holds a listener bound to this activity, so it is
        // reset and the reference dropped here.
        if (pageController != null) {
            pageController.reset();
            pageController = null;
        }
        EventBus.getDefault().unregister(this);
        // Uses the same test as showLaunchView: type "MV" reports page_mv_list_detail, and any
        // other value, including null, reports page_music_list_detail.
        if (TextUtils.equals(type, "MV")) {
            KaraokeAgent.onPageEnd(this, "page_mv_list_detail");
        } else {
            KaraokeAgent.onPageEnd(this, "page_music_list_detail");
        }
    }

    /**
     * Reloads the poster from the event's albumId only when that value is non-empty. It always
     * uses the wide fhd_370 by fhd_192 size, even when sourceType "1" chose the square poster.
     */
    public void onEventMainThread(GetAlbumEvent albumEvent){
        if (!TextUtils.isEmpty(albumEvent.albumId)) {
            FrescoHelper.loadResized(posterView, albumEvent.albumId, DeviceUtils.getDimensionPx(R.dimen.fhd_370), DeviceUtils.getDimensionPx(R.dimen.fhd_192));
        }
    }

    /**
     * In outJump mode the recommend view is filled by the OutJumpManager callback instead, so
     * posted widgets are ignored.
     */
    public void onEventMainThread(PageWidget pageWidget) {
        if (!outJump)
            recommendView.setPageWidget(pageWidget);
    }

    @AfterViews
    final void showLaunchView() {

        // Out-jump layout: the shortcut fragment loses its name, moves to the left edge, and the
        // out-jump root and its controls are shown.
        if (outJump) {
            shortcutFragment = ((MusicShortcutFragment) getSupportFragmentManager().findFragmentById(R.id.shortcut_fragment));
            // showName is set as well as hiding nameText, because nameText may be null at this
            // point.
            shortcutFragment.showName = false;
            if (shortcutFragment.nameText != null) {
                shortcutFragment.nameText.setVisibility(View.GONE);
            }
            // This cast assumes the fragment container sits in a RelativeLayout. The rule and
            // margins pin it to the parent's left at fhd_87 with no top gap.
            RelativeLayout.LayoutParams fragLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.shortcut_fragment)
                    .getLayoutParams();

            fragLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            fragLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.fhd_87);
            fragLayoutParams.topMargin = 0;
            rootLayout.setVisibility(View.VISIBLE);


            ((ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.fhd_26);
            ((ViewGroup.MarginLayoutParams)detailLayout.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.fhd_88);
            ((ViewGroup.MarginLayoutParams) leftRoot.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.fhd_29);
            ((ViewGroup.MarginLayoutParams)recommendView.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.fhd_88);

            // The more icon leaves this page for the main activity.
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OutJumpManager.openMainActivity(AudioListActivity.this);
                }
            });
            // The VIP state is refreshed before the click handler is attached, so the button shows
            // its current state at first draw.
            vipButton.updateState();
            vipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OutJumpManager.jumpToVip();
                }
            });

            pageController = OutJumpManager.getInstance();
            // Widgets missing from the response block focus moves instead. If ad is EMPTY and next
            // is set, recommendView gets next and cannot move up, while adView keeps whatever it
            // had.
            pageController.listener = new OutJumpManager.OutJumpCallback() {
                @Override
                public void onOutJumpReady(PageWidget ad, PageWidget next) {
                    if (ad != null && ad != PageWidget.EMPTY) {
                        adView.setPageWidget(ad);
                    }else {
                        recommendView.setCanNotUp(true);
                    }
                    if (next != null && next != PageWidget.EMPTY) {
                        recommendView.setPageWidget(next);
                    }else {
                        adView.setCanNotDown(true);
                    }
                }
            };
            // The listener is assigned before the request so the response always finds a callback.
            pageController.requestSplash(2);

        }

        // sourceType "1" makes the poster square at fhd_220 on each side. Width is passed twice,
        // which matches the height set just above; any other value keeps the wide size.
        if (TextUtils.equals("1", sourceType)) {
            ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
            layoutParams.width = DeviceUtils.getDimensionPx(R.dimen.fhd_220);
            layoutParams.height = DeviceUtils.getDimensionPx(R.dimen.fhd_220);
            FrescoHelper.loadResized(posterView, imgUrl, layoutParams.width, layoutParams.width);
        } else {
            FrescoHelper.loadResized(posterView, imgUrl, DeviceUtils.getDimensionPx(R.dimen.fhd_370), DeviceUtils.getDimensionPx(R.dimen.fhd_192));
        }
        if (TextUtils.equals(type, "MV")) {
            KaraokeAgent.onPageStart(this, "page_mv_list_detail");
        } else {
            KaraokeAgent.onPageStart(this, "page_music_list_detail");
            // Normal mode uses the play-all button and out-jump mode uses the play-all icon. Both
            // post PlayRandomEvent.
            if(!outJump) {
                playAllButton.setVisibility(View.VISIBLE);
                playAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new PlayRandomEvent());
                    }
                });

                // Consumes only DPAD_UP presses so focus cannot leave the button upward; other
                // keys are left to the default handling.
                playAllButton.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN;
                    }
                });
            }else {
                playAllIcon.setVisibility(View.VISIBLE);
                playAllIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new PlayRandomEvent());
                    }
                });
            }
        }
        // responseListener is set before the fragment is added below, so the count text gets the
        // first response.
        listFragment = MVListFragment_.ensureLayoutManager().id(id).type(type).sourceType(sourceType).cmsCategoryType(cmsCategoryType).build();
        // The count text shows the response body exactly as received.
        listFragment.responseListener = new MVListFragment.OnResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                countText.setText(responseBody);

            }
        };

       // The background is loaded only when a URL was passed, sized to the full fhd_1920 by
       // fhd_1080 screen.
       if (!TextUtils.isEmpty(bgImg)) {
           FrescoHelper.loadResized(bgView, bgImg, DeviceUtils.getDimensionPx(R.dimen.fhd_1920),
                   DeviceUtils.getDimensionPx(R.dimen.fhd_1080));
       }

        // Commits even after state is saved, so this add can be lost if the activity is later
        // restored.
        getSupportFragmentManager().beginTransaction().add(R.id.songlit_flyt_detail, listFragment).commitAllowingStateLoss();
        nameText.setText(title);
        ((MusicShortcutFragment) getSupportFragmentManager().findFragmentById(R.id.shortcut_fragment)).setKeyListener
                (new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // DOWN and LEFT presses are consumed after calling hasVisibleContent, whose result
                // is ignored. RIGHT is consumed only in normal mode, and key-up events and other
                // keys fall through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        listFragment.hasVisibleContent();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return !outJump;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only out-jump mode with a list view present changes LEFT handling; every other event
        // goes to the default dispatch.
        if(outJump && listFragment != null && listFragment.getView() != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                ViewGroup view = (ViewGroup) listFragment.getView();
                if (view.hasFocus()) {
                    // At the list's left edge, move focus to the ad or recommend view
                    View next = FocusFinder.getInstance().findNextFocus(view, view.findFocus(), View.FOCUS_LEFT);
                    if (next == null) {
                        // The ad view wins when visible; otherwise focus goes to the recommend
                        // view, and the press is consumed either way.
                        if (adView.getVisibility() == View.VISIBLE) {
                            adView.requestFocus();
                        } else {
                            recommendView.requestFocus();
                        }
                        return true;
                    }
                }else if (shortcutFragment != null) {
                    // LEFT is swallowed while the shortcut layout holds focus, so focus stays in
                    // it.
                    if (shortcutFragment.shortcutLayout != null && shortcutFragment.shortcutLayout.hasFocus()) {
                        return true;
                    }
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }
}
