/*
 * Home-page tab with a grid of image tiles around an embedded video area, and PlayerControls for
 * switching that area between full screen and an in-grid size. release() makes every tile
 * unfocusable and stretches the video container to the fhd_1920 by fhd_1080 size with square
 * corners. setRateLevel() passes the level to the video layout, restores focusability, moves the
 * container back beside the left tile with rounded corners and then refocuses. refresh() assigns
 * the base class's primary, secondary and tertiary views and makes D-pad right on the right tile
 * scroll the activity. The views are assigned by RecommendFragment_ in onViewChanged, so these
 * methods need the view to exist.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainActivity;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;
import com.iflytek.aichang.tv.controller.mainVideo.PlayerControls;
import com.iflytek.aichang.tv.widget.RoundCornerFrameLayout;
import com.iflytek.aichang.tv.widget.VideoRelativeLayout;
import com.iflytek.aichang.util.DimenUtil;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recommend_main)
public class RecommendFragment extends HomePageFragment implements PlayerControls {

    @ViewById(R.id.sdv_left)
    protected SimpleDraweeView leftImage;

    @ViewById(R.id.sdv_right)
    protected SimpleDraweeView rightImage;

    @ViewById(R.id.sdv_right_up)
    protected SimpleDraweeView rightUpImage;

    @ViewById(R.id.sdv_bottom_left)
    protected SimpleDraweeView bottomLeftImage;

    @ViewById(R.id.sdv_bottom_right)
    protected SimpleDraweeView bottomRightImage;

    @ViewById(R.id.sdv_right_down)
    protected SimpleDraweeView rightDownImage;

    @ViewById(R.id.sdv_top)
    protected VideoRelativeLayout topVideoLayout;

    @ViewById(R.id.rfl_video)
    protected RoundCornerFrameLayout videoFrame;

    @Override
    protected final void selectTab(int tabId) {
        // Pressing down from these five tiles moves focus to the given tab; rightUpImage and
        // topVideoLayout keep their own down target.
        leftImage.setNextFocusDownId(tabId);
        bottomLeftImage.setNextFocusDownId(tabId);
        bottomRightImage.setNextFocusDownId(tabId);
        rightDownImage.setNextFocusDownId(tabId);
        rightImage.setNextFocusDownId(tabId);
    }

    @Override
    public final void refresh() {
        // primaryView and tertiaryView both point at leftImage.
        secondaryView = rightImage;
        primaryView = leftImage;
        tertiaryView = leftImage;
        rightImage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down event and returns true to stop the default focus
                // search. The host activity must be a MainActivity or the cast throws.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.scrollToRight();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public final void hideControls() {
        topVideoLayout.onResume();
    }

    @Override
    public final void showControls() {
        topVideoLayout.onPause();
    }

    @Override
    public final void release() {
        // With every tile unfocusable, D-pad keys cannot move focus off the full-screen video.
        leftImage.setFocusable(false);
        rightImage.setFocusable(false);
        rightUpImage.setFocusable(false);
        bottomLeftImage.setFocusable(false);
        bottomRightImage.setFocusable(false);
        rightDownImage.setFocusable(false);
        topVideoLayout.setFocusable(false);

        // Fresh params with zero margins and no placement rules put the container at the parent's
        // top-left corner, dropping the RIGHT_OF rule that setRateLevel adds.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtil.getPixelSize(R.dimen.fhd_1920), DimenUtil.getPixelSize(R.dimen.fhd_1080));
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = 0;
        topVideoLayout.setLayoutParams(layoutParams);

        // The inner frame fills the container, and a corner size of 0 squares its edges.
        RelativeLayout.LayoutParams videoFrameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoFrameParams.topMargin = 0;
        videoFrameParams.leftMargin = 0;
        videoFrame.setLayoutParams(videoFrameParams);
        videoFrame.setCornerSize(0);
    }

    @Override
    public final void setRateLevel(int rateLevel) {
        // Focusability is restored before the layout change so the delayed focus requests below
        // can succeed.
        topVideoLayout.changeState(rateLevel);

        topVideoLayout.setFocusable(true);
        leftImage.setFocusable(true);
        rightUpImage.setFocusable(true);
        bottomLeftImage.setFocusable(true);
        bottomRightImage.setFocusable(true);
        rightDownImage.setFocusable(true);
        rightImage.setFocusable(true);

        topVideoLayout.bindFocusListener();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtil.getPixelSize(R.dimen.fhd_708), DimenUtil.getPixelSize(R.dimen.fhd_346));
        layoutParams.topMargin = DimenUtil.getPixelSize(R.dimen.fhd_165);
        layoutParams.leftMargin = DimenUtil.getPixelSize(R.dimen.fhd_20);
        layoutParams.bottomMargin = DimenUtil.getPixelSize(R.dimen.fhd_20);
        // Places the small video container to the right of the left tile, inside the fhd margins.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.sdv_left);
        topVideoLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams videoFrameParams = new RelativeLayout.LayoutParams(DimenUtil.getPixelSize(R.dimen.fhd_483), DimenUtil.getPixelSize(R.dimen.fhd_270));
        videoFrameParams.leftMargin = DimenUtil.getPixelSize(R.dimen.fhd_37);
        // Centres the frame vertically in its parent with an fhd_37 left inset and fhd_4 rounded
        // corners.
        videoFrameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        videoFrame.setLayoutParams(videoFrameParams);
        videoFrame.setCornerSize(DimenUtil.getPixelSize(R.dimen.fhd_4));

        // Posted 5 ms later so the requests run after the new params are applied. rightImage is
        // focused first and then topVideoLayout, so focus ends on the video layout when it accepts
        // it.
        rightImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightImage.requestFocus();
                topVideoLayout.requestFocus();
            }
        }, 5);
    }
}
