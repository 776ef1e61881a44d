/*
 * Shows one singer's detail screen: an avatar, a name, a song count and a paged song list held in
 * a child fragment. Once the views are bound, showLaunchView attaches the fragment and then either
 * fetches the singer by ID or uses a singer object passed in. Both routes end in showSinger, which
 * draws the header and requests the first batch of songs. Each loadSongs reply updates totalCount
 * and advances currentPage, and the load-more listener set in onResume reads both to decide
 * whether to ask for more. In out-jump mode a root layout with a VIP button and a home button is
 * also shown.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetSingerInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.GetSingerInfoRequest;
import com.iflytek.aichang.tv.http.request.GetSongListRequest;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.aichang.tv.widget.VipStateButton;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_songlist_detail)
@ReportParam({"type", "singer_name", "song_name", "id"})
@PageName("page_singer_detail")
public class SingerDetailActivity extends BaseActivity {

    @ViewById
    SimpleDraweeView posterView;
    @ViewById
    TextView nameView;
    @ViewById
    TextView countView;
    @ViewById
    VipStateButton vipButton;
    @ViewById
    ImageView moreIcon;
    // Created in showLaunchView and used by every request callback, so those callbacks rely on
    // showLaunchView having run first.
    protected SongListFragment_ songListFragment;
    @Extra
    SingerEntity singerEntity;
    @Extra
    String singerId;
    @ViewById
    RelativeLayout rootLayout;
    // After the first reply this is not a page number: it starts at 1 and grows by the number of
    // songs received, so it acts as the 1-based position of the next song to request.
    private int currentPage = 1;
    // Total song count from the latest song-list reply; it stays zero until a reply arrives.
    private int totalCount;
    @Extra
    boolean outJump = false;

    @AfterViews
    final void showLaunchView() {
        // The fragment is created and added before any request is sent, so failure callbacks can
        // call showNetworkError on it; commitAllowingStateLoss lets the commit go through even
        // after the activity state has been saved.
        songListFragment = (SongListFragment_) Fragment.instantiate(getApplicationContext(), SongListFragment_.class.getName());
        getSupportFragmentManager().beginTransaction().add(R.id.songlit_flyt_detail, songListFragment).commitAllowingStateLoss();

        // A non-empty singer ID takes priority over a passed singer object; the avatar is
        // requested at the fhd_300 size for both width and height.
        if (!TextUtils.isEmpty(singerId)) {
            GetSingerInfoRequest request = new GetSingerInfoRequest(singerId, String.valueOf(DeviceUtils.getDimensionPx(R.dimen.fhd_300)), String.valueOf(DeviceUtils.getDimensionPx(R.dimen.fhd_300)),
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                        @Override
                        public void onResponseFailed(Object response, boolean hasCache) {
                            ResponseEntity result = (ResponseEntity) response;
                            // The server's message is shown when present, otherwise a generic
                            // failure string.
                            ToastUtils.logAndShow(TextUtils.isEmpty(result.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : result.Message);
                            songListFragment.showNetworkError();
                        }

                        @Override
                        public void onResponseSuccess(Object response) {
                            ResponseEntity result = (ResponseEntity) response;
                            // A successful reply with no result or no singer inside is handled the
                            // same way as a failed one.
                            if (result.Result == null || ((GetSingerInfoResult) result.Result).singer == null) {
                                ToastUtils.logAndShow(DeviceUtils.getStringRes(R.string.response_failed));
                                songListFragment.showNetworkError();
                            } else {
                                showSinger(((GetSingerInfoResult) result.Result).singer.singername, ((GetSingerInfoResult) result.Result).singer.avatar);
                            }
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            ToastUtils.logAndShow(DeviceUtils.getStringRes(R.string.net_error));
                            songListFragment.showNetworkError();
                        }
                    }, false)
            );
            request.postRequest();
            addRequest(request);
        } else {
            // Without an ID the singer object must be present, because its fields are read here;
            // its number is copied into singerId so loadSongs queries the same singer.
            singerId = singerEntity.singerno;
            showSinger(singerEntity.singername, singerEntity.avatar);
        }
        if (outJump) {
            rootLayout.setVisibility(View.VISIBLE);
            vipButton.updateState();
            vipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutJumpManager.jumpToVip();
                }
            });
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutJumpManager.openMainActivity(SingerDetailActivity.this);
                }
            });
        }
    }

    // Sets the name, loads the avatar resized to a square fhd_300 on each side, then requests
    // songs from currentPage, which is still 1 on the first call.
    private void showSinger(String name, String poster) {
        nameView.setText(name);
        FrescoHelper.loadResized(posterView, AppUtil.encodeMixed(poster), DeviceUtils.getDimensionPx(R.dimen.fhd_300), DeviceUtils.getDimensionPx(R.dimen.fhd_300));

        loadSongs(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is installed here rather than at startup, so it is set again on every
        // resume.
        songListFragment.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // keep loading while fewer songs than the reported total have been fetched
                if (currentPage - 1 < totalCount) {
                    // Example: if the first reply brings 16 songs with a Total of 40, currentPage
                    // becomes 17, the check 16 < 40 passes and the next request starts at 17; once
                    // all 40 songs are received currentPage is 41, 40 < 40 fails and no further
                    // requests are made.
                    loadSongs(currentPage);
                }
                return false;
            }
        });
    }

    public final void loadSongs(int page) {
        // page carries the running offset from currentPage, while the other arguments stay fixed
        // on every call.
        GetSongListRequest songListRequest = new GetSongListRequest("3", singerId, page, 16, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseFailed(Object response, boolean hasCache) {
                ResponseEntity result = (ResponseEntity) response;
                // The toast is skipped when cached data exists, but the fragment's error state is
                // shown either way.
                if (!hasCache) {
                    ToastUtils.logAndShow(result == null || TextUtils.isEmpty(result.Message) ? DeviceUtils.getStringRes(R.string.response_failed) : result.Message);
                }
                songListFragment.showNetworkError();
            }

            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity songSearchResult = (ResponseEntity) response;
                // A reply that arrives while the fragment is being removed is dropped before it
                // touches the views or the counters.
                if(songListFragment.isRemoving()){
                    return;
                }
                totalCount = ((SongSearchResult) songSearchResult.Result).Total;
                countView.setText("歌曲 "+totalCount+"首");
                songListFragment.updateSongs(((SongSearchResult) songSearchResult.Result).songResourceEntities, true);
                // currentPage is still 1 only for the first batch, because the increment below
                // runs after this check.
                if (currentPage == 1) {
                    songListFragment.focusFirstItem();
                }
                // the next request starts after the songs received so far
                currentPage+=((SongSearchResult) songSearchResult.Result).songResourceEntities.size();
            }

            @Override
            public void onResponseError(VolleyError error) {
                songListFragment.showNetworkError();
            }
        }));
        songListRequest.postRequest();
    }
}
