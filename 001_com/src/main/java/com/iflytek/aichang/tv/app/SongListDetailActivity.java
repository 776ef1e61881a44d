/*
 * Shows one song column as a detail page: poster, name, song count, and a SongListFragment holding
 * the column's songs. setupViews runs once the views are bound. It optionally lays out the
 * out-jump variant and checks VIP access when payType is "1", then adds the fragment. It then
 * calls showLaunchView directly, or first asks GetColumnProgramListRequest for a column and uses
 * the first entry's number. showLaunchView fetches the whole column in one request and fills the
 * header and fragment; loadedCount decides whether focus goes to the first item. The outJump flag
 * also changes left-key focus handling and makes onDestroy release the OutJumpManager.
 */
package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.SongListFragment;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ColumnProgramResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.entity.response.WidgetContent;
import com.iflytek.aichang.tv.http.request.GetColumnProgramListRequest;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.widget.RecommendSimpleDraweeView;
import com.iflytek.aichang.tv.widget.VipStateButton;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 歌曲分类详情页
 */
@EActivity(R.layout.activity_songlist_detail)
@PageName("page_song_list_detail")
public class SongListDetailActivity extends BaseActivity {


    /**
     * Column number to show, read from the "columnno" extra; when blank, setupViews overwrites it
     * with the number found by the column lookup.
     */
    @Extra
    String columnId;

    /**
     * Only the value "1" is tested here: it makes setupViews demand VIP access before anything is
     * loaded.
     */
    @Extra
    String payType;

    /**
     * When true, setupViews switches on the out-jump layout, the VIP and more buttons, and the ad
     * and recommendation widgets from OutJumpManager, and dispatchKeyEvent adds its left-key
     * handling.
     */
    @Extra
    boolean outJump = false;

    @ViewById
    SimpleDraweeView posterView;
    @ViewById
    TextView nameText;
    @ViewById
    TextView countText;

    @ViewById
    RecommendSimpleDraweeView recommendView;

    @ViewById
    RecommendSimpleDraweeView adView;

    @ViewById
    FrameLayout detailContainer;

    @ViewById
    SimpleDraweeView backgroundView;

    @ViewById
    VipStateButton vipButton;

    @ViewById
    ImageView moreButton;

    @ViewById
    RelativeLayout rootLayout;

    @ViewById
    LinearLayout contentLayout;

    protected SongListFragment songListFragment;


    protected int page = 1;
    /**
     * Integer.MAX_VALUE as page size asks for the whole column in a single page-1 request.
     */
    protected final int pageSize = Integer.MAX_VALUE;

    /**
     * 首次加载时为1, 之后累加已加载的歌曲数
     **/
    protected int loadedCount = 1;

    /**
     * Assigned only in the out-jump path, so onDestroy checks it for null before resetting it.
     */
    OutJumpManager pageController;

    @ViewById
    LinearLayout leftLayout;


    @AfterViews
    final void setupViews() {
        // Out-jump layout: margins are reset from dimension resources, and the VIP button, more
        // button and splash widgets are wired up.
        if (outJump) {
            rootLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            contentParams.topMargin = (int) getResources().getDimension(R.dimen.fhd_26);
            contentLayout.setLayoutParams(contentParams);
            ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.fhd_26);

            ((ViewGroup.MarginLayoutParams) detailContainer.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.fhd_88);
            ((ViewGroup.MarginLayoutParams) leftLayout.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.fhd_29);
            ((ViewGroup.MarginLayoutParams) recommendView.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.fhd_94);

            vipButton.updateState();
            vipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OutJumpManager.jumpToVip();
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OutJumpManager.openMainActivity(SongListDetailActivity.this);
                }
            });

            pageController = OutJumpManager.getInstance();
            // Fills the ad and recommendation views when the splash request answers; a null or
            // PageWidget.EMPTY widget leaves that view as it was.
            pageController.listener = new OutJumpManager.OutJumpCallback() {
                @Override
                public void onOutJumpReady(PageWidget splash, PageWidget recommend) {
                    if (splash != null && splash != PageWidget.EMPTY) {
                        adView.setPageWidget(splash);
                    }
                    if (recommend != null && recommend != PageWidget.EMPTY) {
                        recommendView.setPageWidget(recommend);
                    }
                }
            };
            pageController.requestSplash(1);

        }
        // When payType is "1" and refreshVipService() returns false, the VIP check is started and
        // this page finishes without adding the fragment or loading songs.
        if (TextUtils.equals(payType, "1") && !LoginManager.getInstance().refreshVipService()) {

            LoginManager.getInstance().checkVipResource(this, new IVipResource.KTVListToVip());
            this.finish();
        } else {
            // While ActivityManager2.dialogVisible is set, the fragment uses
            // act_choose_song_list_item rows instead of its default layout.
            if (!ActivityManager2.dialogVisible) {
                songListFragment = SongListFragment_.ensureAdapter().build();
            } else {
                songListFragment = SongListFragment_.ensureAdapter().itemLayoutId(R.layout.act_choose_song_list_item).build();
            }
            // commitAllowingStateLoss lets the add go through even if the activity state was
            // already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.songlit_flyt_detail, songListFragment).commitAllowingStateLoss();
            // With no column number, a column list is requested and its first entry's columnno is
            // used; a failed response, a network error or a zero Total closes the page.
            if (StringUtils2.isNotBlank(columnId)) {
                showLaunchView();
            } else {
                GetColumnProgramListRequest irequest = new GetColumnProgramListRequest("0", 1, 1, new DefaultResponseDelivery1<ColumnProgramResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ColumnProgramResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<ColumnProgramResult> responseEntity, boolean isDataError) {
                        finish();
                        ToastUtils.showOnFailure(isDataError);
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<ColumnProgramResult> responseEntity) {
                        // The answer can arrive while the fragment is being removed; the page is
                        // then left untouched.
                        if (songListFragment.isRemoving()) {
                            return;
                        }
                        // A null Result shows a failure toast but, unlike a zero Total, keeps the
                        // page open.
                        if (responseEntity.Result == null) {
                            ToastUtils.logAndShowResource(R.string.response_failed);
                            return;
                        }

                        if (responseEntity.Result.Total > 0) {
                            ColumnProgramResult result = responseEntity.Result;
                            columnId = result.songResourceEntities.get(0).columnno;
                            showLaunchView();
                        } else {
                            finish();
                            ToastUtils.logAndShowResource(R.string.response_failed);
                        }

                    }

                    @Override
                    public void onResponseError(VolleyError error) {

                        finish();
                    }
                }));
                irequest.postRequest();
            }
        }
    }


    /**
     * Acts only in out-jump mode and only on key down. Pressing left at the list's left edge,
     * where FocusFinder finds nothing further left inside detailContainer, moves focus to the ad
     * view if visible, else to the recommendation view. Left on the VIP button is consumed, since
     * it is the leftmost control. Every other event goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (outJump && event.getAction() == KeyEvent.ACTION_DOWN) {

            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (detailContainer.hasFocus()) {
                    View nextFocusLeft = FocusFinder.getInstance().findNextFocus(detailContainer, detailContainer.findFocus(), View.FOCUS_LEFT);
                    if (nextFocusLeft == null) {
                        if (adView.getVisibility() == View.VISIBLE) {
                            adView.requestFocus();
                        } else {
                            recommendView.requestFocus();
                        }
                        return true;
                    }
                } else {
                    if (vipButton.hasFocus()) {
                        //最左侧
                        return true;
                    }

                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Fetches the songs of columnId and fills the page; a failed response or network error
     * finishes the activity.
     */
    public void showLaunchView() {
        GetSongProgramListRequest irequest = new GetSongProgramListRequest(columnId, page, pageSize, new DefaultResponseDelivery1<SongProgramResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<SongProgramResult> responseEntity, boolean isDataError) {
                finish();
                ToastUtils.showOnFailure(isDataError);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<SongProgramResult> responseEntity) {
                // Skips all updates once the fragment is being removed or detached.
                if (songListFragment.isRemoving() || songListFragment.isDetached()) {
                    return;
                }
                // The background loads only when bgPic is non-empty; spaces become %20 before
                // encodeMixed, as for the poster below.
                String url = responseEntity.Result.ColumnEntity.bgPic;
                if (!TextUtils.isEmpty(url)) {
                    FrescoHelper.loadResized(backgroundView, AppUtil.encodeMixed(url.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_1920), DeviceUtils.getDimensionPx(R.dimen.fhd_1080));
                }

                // The poster is requested at fhd_300 square, the background above at fhd_1920 by
                // fhd_1080.
                FrescoHelper.loadResized(posterView, AppUtil.encodeMixed(responseEntity.Result.ColumnEntity.tvsmallpic.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_300), DeviceUtils.getDimensionPx(R.dimen.fhd_300));
                nameText.setText(responseEntity.Result.ColumnEntity.columnname);
                // The count is the size of the returned list; 25 songs fill song_count with 25.
                countText.setText(getString(R.string.song_count, responseEntity.Result.songResourceEntities.size()));
                songListFragment.updateSongs(responseEntity.Result.songResourceEntities, true);
                // loadedCount still at 1 marks the first successful load. Focus then goes to the
                // first song, and outside out-jump mode the recommendation view takes the
                // response's widget or is cleared with null. In out-jump mode the OutJumpManager
                // callback fills that view instead.
                if (loadedCount == 1) {
                    songListFragment.focusFirstItem();
                    WidgetContent widget = responseEntity.Result.widget;
                    if (!outJump) {
                        if (widget != null) {
                            recommendView.setPageWidget(PageWidget.fromContent(widget));
                        } else {
                            recommendView.setPageWidget(null);
                        }
                    }
                }

                // After 25 songs loadedCount goes from 1 to 26, so later loads skip the first-load
                // block; an empty list leaves it at 1.
                loadedCount += responseEntity.Result.songResourceEntities.size();
            }

            @Override
            public void onResponseError(VolleyError error) {
                finish();
            }
        }));
        irequest.postRequest();
        // Unlike the column lookup request, this one is also passed to addRequest.
        addRequest(irequest);
    }


    /**
     * super.onDestroy runs first, then the out-jump controller is reset and the reference dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            pageController.reset();
            pageController = null;
        }
    }
}
