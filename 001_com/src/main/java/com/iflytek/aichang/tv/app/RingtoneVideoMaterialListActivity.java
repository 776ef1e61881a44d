/*
 * Lists video materials by category and plays the selected one together with the audio passed in
 * the intent, as a preview for building a DIY ringtone. onCreate reads the extras, wires both
 * adapters and lists, creates the video and audio players, and requests the first page of
 * categories. Loaded pages fill the category adapter. Selecting a category fills the video
 * adapter, and selecting a video sets data sources on both players. The prepared callbacks then
 * start the players as a pair, and each completion reloads the same material so it loops. Clicking
 * the video frame builds a RingtoneDiyInfo and opens the editor. Selection state lives in
 * currentVideo and currentMaterialId, and DIY state lives in the RingtoneDiyHelper singleton's
 * diyInfo, whose local files are deleted in onDestroy.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VideoCategoryAdapter;
import com.iflytek.aichang.tv.adapter.VideoAdapter;
import com.iflytek.aichang.tv.adapter.common.CommonListAdapter;
import com.iflytek.aichang.tv.app.events.RingtoneDiyFinishEvent;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.request.RingtoneVideoCatRequest;
import com.iflytek.aichang.tv.http.util.PageRequestHelper;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.RingtoneAudioInfo;
import com.iflytek.aichang.tv.model.RingtoneDiyInfo;
import com.iflytek.aichang.tv.model.RingtoneVideoCatEntity;
import com.iflytek.aichang.tv.model.RingtoneVideoEntity;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneDiyHelper;
import com.iflytek.aichang.tv.ringtone.player.AudioPlayer;
import com.iflytek.aichang.tv.ringtone.player.RingtonePlayer;
import com.iflytek.aichang.tv.widget.FocusRecyclerView2;
import com.iflytek.aichang.tv.widget.ItemCenterRecycleView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.LoadingView;
import com.iflytek.aichang.tv.widget.RoundProgressBar;
import com.iflytek.aichang.tv.widget.TextureRenderView;
import com.iflytek.aichang.util.DimenUtils;
import com.iflytek.aichang.util.LoadingProgressHelper;
import com.iflytek.utils.common.ThreadUtil;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RingtoneVideoMaterialListActivity extends BaseActivity {
    private ItemCenterRecycleView categoryList;
    private ItemCenterRecycleView videoList;

    private LoadingImage fullLoadingView;
    private LoadingView videoListLoadingView;

    private RoundProgressBar videoProgressBar;
    private TextureRenderView videoRenderView;
    private View videoFrame;
    private SimpleDraweeView videoCover;

    private VideoCategoryAdapter categoryAdapter;
    private VideoAdapter videoAdapter;

    //播放器
    private RingtonePlayer videoPlayer;
    private AudioPlayer audioPlayer;

    private RingtoneVideoCatRequest videoCatRequest;

    /**
     * Entity last looked up from the video adapter. It stays null until a video is selected, and
     * the frame click ignores clicks while it is null. The prepared callbacks read its material id
     * to choose between the DIY path and the streaming path.
     */
    private RingtoneVideoEntity currentVideo;

    private RingtoneAudioInfo audioInfo;
    private CoverItem coverItem;
    private boolean fromChallenge;
    /**
     * Kept apart from currentVideo so the replay paths (completion callbacks and
     * playCurrentRunnable) can look the entity up again by id. When that lookup returns null, they
     * do nothing.
     */
    private String currentMaterialId;

    /**
     * The first onResume follows onCreate, where playback begins through list selection. Only
     * later resumes, such as returning from the editor, schedule a replay.
     */
    private boolean firstResume = true;

    //=======================Callback====================================
    private View.OnClickListener videoFrameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is selected yet, or the click came from a view other than the video frame.
            if (currentVideo == null || v.getId() != R.id.txv_video_frame) {
                return;
            }
            long audioTime = audioPlayer.getDuration();
            long videoTime = videoPlayer.getDuration();
            // The editor opens only when both players report a positive duration and are prepared.
            // Any other state, such as still buffering, shows the wait toast instead.
            if (audioTime > 0 && audioPlayer.isPrepared() && videoTime > 0 && videoPlayer.isPrepared()) {
                // The threshold is 45 * 1000 = 45000 in the players' duration units. For example,
                // an audio duration of 30000 is below it and only shows a toast, while 60000 opens
                // the editor.
                if (audioTime < 45 * 1000) {
                    ToastUtil.show(getString(R.string.toast_ringtone_diy));
                } else {
                    RingtoneDiyInfo diyInfo;
                    // When the current video is the DIY material, the stored diy info is reused so
                    // its local paths and selected start time carry into the editor. Otherwise a
                    // fresh info is built from the remote URLs, ids and the players' current
                    // durations.
                    if (RingtoneDiyHelper.getInstance().diyInfo != null
                            && RingtoneDiyHelper.getInstance().isDiyMaterial(currentVideo.getMaterialId())) {
                        diyInfo = RingtoneDiyHelper.getInstance().diyInfo;
                    } else {
                        diyInfo = new RingtoneDiyInfo();
                        diyInfo.setRingtoneName(audioInfo.getAudioName());
                        diyInfo.setVideoUrl(currentVideo.getFileUrl());
                        diyInfo.setVideoId(currentVideo.getMaterialId());
                        diyInfo.setVideoDuration(videoPlayer.getDuration());
                        diyInfo.setAudioUrl(audioInfo.getAudioUrl());
                        diyInfo.setAudioId(audioInfo.getAudioId());
                        diyInfo.setAudioDuration(audioPlayer.getDuration());
                    }

                    RingtoneEditActivity.start(RingtoneVideoMaterialListActivity.this, diyInfo);
                }
            } else {
                ToastUtil.show(getString(R.string.toast_ringtone_wait));
            }
        }
    };

    private CommonListAdapter.CommonListAdapterListener categoryCallback = new CommonListAdapter.CommonListAdapterListener() {
        @Override
        public void onItemSelected(String id) {
            // The category's own material list becomes the video adapter's data, and the video
            // list scrolls back to position 0.
            RingtoneVideoCatEntity category = categoryAdapter.getItemById(id);
            if (category != null) {
                List<RingtoneVideoEntity> videoEntities = category.getDiyVideoRBTMaterialList();
                videoAdapter.setData(videoEntities);
                videoList.scrollToCenter(0);
                // Keeps the video list's focus position inside the new list. For example, focus at
                // 5 with a new list of 3 items moves focus to 2.
                if (videoEntities != null && videoList.getCurrentFocusPosition() >= videoEntities.size()) {
                    videoList.setFocusPosition(videoEntities.size() - 1);
                }
            }
        }

        @Override
        public void onPositionChanged(int position) {
            categoryList.scrollToCenter(position);
        }
    };

    private CommonListAdapter.CommonListAdapterListener videoCallback = new CommonListAdapter.CommonListAdapterListener() {
        @Override
        public void onItemSelected(String id) {
            // The id is stored before the lookup, so replays use this id even if the entity is
            // missing.
            currentMaterialId = id;
            currentVideo = videoAdapter.getItemById(id);
            if (currentVideo != null) {
                // The DIY material plays from local files, with audio starting at the selected
                // start time. Every other material streams its file URL together with the intent's
                // audio URL.
                if (RingtoneDiyHelper.getInstance().isDiyMaterial(id)) {
                    RingtoneDiyInfo ringtoneDiyInfo = RingtoneDiyHelper.getInstance().diyInfo;
                    videoPlayer.setDataSource(ringtoneDiyInfo.getVideoLocalPath());
                    audioPlayer.setDataSource(ringtoneDiyInfo.getAudioLocalPath(), ringtoneDiyInfo.getSelectedStartTime());
                } else {
                    videoPlayer.setDataSource(currentVideo.getFileUrl());
                    audioPlayer.setDataSource(audioInfo.getAudioUrl());
                }
                // The loading indicator stays up until the video player's onPrepared, onError or
                // onBufferingEnd hides it.
                setLoading(true);
            }
        }

        @Override
        public void onPositionChanged(int position) {
            videoList.scrollToCenter(position);
        }
    };

    private AudioPlayer.AudioPlayerCallback emptyAudioCallback = new AudioPlayer.AudioPlayerCallback() {
        @Override
        public void onPrepared() {

        }
    };

    private RingtonePlayer.PlayerListener videoPlayerCallback = new RingtonePlayer.PlayerListener() {
        @Override
        public void onPrepared() {
            videoCover.setActualImageResource(0);
            setLoading(false);
            // Video and audio prepare independently. Here the video starts only if the audio is
            // already prepared; otherwise the audio callback handles starting.
            if (audioPlayer != null && audioPlayer.isPrepared()) {
                videoPlayer.start();
                // DIY audio uses start(), which keeps the offset given to setDataSource. Streamed
                // audio is restarted from the beginning to line up with the video.
                if (RingtoneDiyHelper.getInstance().isDiyMaterial(currentVideo.getMaterialId())) {
                    audioPlayer.start();
                } else {
                    audioPlayer.playFromStart();
                }
            }
        }

        @Override
        public void onCompletion() {
            // When the video ends, both players are reloaded with the same material, which makes
            // playback loop. The body is the same as playCurrentRunnable.
            String tempVideoId = currentMaterialId;
            currentVideo = videoAdapter.getItemById(tempVideoId);
            if (currentVideo != null) {
                if (RingtoneDiyHelper.getInstance().isDiyMaterial(tempVideoId)) {
                    RingtoneDiyInfo ringtoneDiyInfo = RingtoneDiyHelper.getInstance().diyInfo;
                    videoPlayer.setDataSource(ringtoneDiyInfo.getVideoLocalPath());
                    audioPlayer.setDataSource(ringtoneDiyInfo.getAudioLocalPath(), ringtoneDiyInfo.getSelectedStartTime());
                } else {
                    videoPlayer.setDataSource(currentVideo.getFileUrl());
                    audioPlayer.setDataSource(audioInfo.getAudioUrl());
                }
                //显示loading
                setLoading(true);
            }
        }

        @Override
        public void onError() {
            // Errors only hide the indicator and show a toast. Nothing retries until the next
            // selection, completion or resume.
            setLoading(false);
            ToastUtil.show("视频素材播放失败，请重试!");
        }

        @Override
        public void onBufferingStart() {
            // Buffering reuses the same progress indicator as loading.
            setLoading(true);
        }

        @Override
        public void onBufferingEnd() {
            setLoading(false);
        }
    };

    private AudioPlayer.AudioPlayerCallback audioPlayerCallback = new AudioPlayer.AudioPlayerCallback() {
        @Override
        public void onPrepared() {
            // Streamed audio plays from the start as soon as it is prepared, without waiting for
            // the video. DIY audio waits for a prepared video and starts both together; otherwise
            // the video's onPrepared does it.
            if (!RingtoneDiyHelper.getInstance().isDiyMaterial(currentVideo.getMaterialId())) {
                audioPlayer.playFromStart();
            } else if (videoPlayer != null && videoPlayer.isPrepared()) {
                audioPlayer.start();
                videoPlayer.start();
            }
        }

        @Override
        public void onCompletion() {
            // Whichever of audio or video ends first triggers the reload, so the pair always
            // restarts together.
            String tempVideoId = currentMaterialId;
            currentVideo = videoAdapter.getItemById(tempVideoId);
            if (currentVideo != null) {
                if (RingtoneDiyHelper.getInstance().isDiyMaterial(tempVideoId)) {
                    RingtoneDiyInfo ringtoneDiyInfo = RingtoneDiyHelper.getInstance().diyInfo;
                    videoPlayer.setDataSource(ringtoneDiyInfo.getVideoLocalPath());
                    audioPlayer.setDataSource(ringtoneDiyInfo.getAudioLocalPath(), ringtoneDiyInfo.getSelectedStartTime());
                } else {
                    videoPlayer.setDataSource(currentVideo.getFileUrl());
                    audioPlayer.setDataSource(audioInfo.getAudioUrl());
                }
                //显示loading
                setLoading(true);
            }
        }
    };

    private FocusRecyclerView2.LoadMoreScrollListener loadMoreListener = new FocusRecyclerView2.LoadMoreScrollListener(new Runnable() {
        @Override
        public void run() {
            // Runs when the category list scrolls near its end, and requests the next page only
            // when the request says it can load.
            if (videoCatRequest.canLoad()) {
                videoCatRequest.loadData();
            }
        }
    });

    private PageRequestHelper.PageRequestCallback pageCallback = new PageRequestHelper.PageRequestCallback() {
        @Override
        public void onLoadingStart() {
            // A full-screen loading view covers the category request and is hidden by every
            // outcome except onError.
            fullLoadingView.setVisibility(true ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onRefresh(List<RingtoneVideoCatEntity> newData) {
            fullLoadingView.setVisibility(false ? View.VISIBLE : View.GONE);
            // A refresh replaces the whole category list.
            categoryAdapter.setData(newData);
        }

        @Override
        public void onLoadMore(List<RingtoneVideoCatEntity> moreData) {
            fullLoadingView.setVisibility(false ? View.VISIBLE : View.GONE);
            // More data is appended directly to the adapter's list, then the whole data set is
            // redrawn.
            categoryAdapter.dataList.addAll(moreData);
            categoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNoMoreData() {
            fullLoadingView.setVisibility(false ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError() {
            // A failed category load closes the screen, since it has nothing to show without
            // categories.
            finish();
            ToastUtil.show("资源加载错误请稍后重试!");
        }
    };

    private Runnable playCurrentRunnable = new Runnable() {
        @Override
        public void run() {
            // Scheduled from onResume to reload the current material after returning to the
            // screen, using the same steps as the completion callbacks.
            String tempVideoId = currentMaterialId;
            currentVideo = videoAdapter.getItemById(tempVideoId);
            if (currentVideo != null) {
                if (RingtoneDiyHelper.getInstance().isDiyMaterial(tempVideoId)) {
                    RingtoneDiyInfo ringtoneDiyInfo = RingtoneDiyHelper.getInstance().diyInfo;
                    videoPlayer.setDataSource(ringtoneDiyInfo.getVideoLocalPath());
                    audioPlayer.setDataSource(ringtoneDiyInfo.getAudioLocalPath(), ringtoneDiyInfo.getSelectedStartTime());
                } else {
                    videoPlayer.setDataSource(currentVideo.getFileUrl());
                    audioPlayer.setDataSource(audioInfo.getAudioUrl());
                }
                //显示loading
                setLoading(true);
            }
        }
    };

    //=============================初始化================================
    public static void start(Context c, boolean fromChallenge, CoverItem coverItem, RingtoneAudioInfo audioInfo) {
        // These extra keys must match the ones read back in onCreate.
        Intent intent = new Intent(c, RingtoneVideoMaterialListActivity.class);
        intent.putExtra("audioInfo", audioInfo);
        intent.putExtra("coverInfo", coverItem);
        intent.putExtra("fromChallenge", fromChallenge);
        c.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_material_list);
        audioInfo = getIntent().getParcelableExtra("audioInfo");
        fromChallenge = getIntent().getBooleanExtra("fromChallenge", false);
        // The cover item is read only for the challenge flow and is marked as uploaded.
        // onBackPressed uses it only in that same flow.
        if (fromChallenge) {
            coverItem = (CoverItem) getIntent().getSerializableExtra("coverInfo");
            coverItem.getCoverEntity().mCoverLocalStatus = CoverEntity.UPLOADED;
        }
        videoAdapter = new VideoAdapter();
        videoAdapter.setListener(videoCallback);
        categoryAdapter = new VideoCategoryAdapter();
        categoryAdapter.setListener(categoryCallback);
        categoryList = (ItemCenterRecycleView) findViewById(R.id.list_category);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        // Paging is attached only to the category list; each category carries its full video list.
        categoryList.addOnScrollListener(loadMoreListener);
        // Pressing right on the category list moves to the video list. dispatchKeyEvent refines
        // this move.
        categoryList.setNextFocusRightId(R.id.list_video);

        videoList = (ItemCenterRecycleView) findViewById(R.id.list_video);
        videoList.setAdapter(videoAdapter);
        videoList.setLayoutManager(new LinearLayoutManager(this));

        fullLoadingView = (LoadingImage) findViewById(R.id.full_loading_view);
        videoListLoadingView = (LoadingView) findViewById(R.id.progress_load_video_list);

        videoProgressBar = (RoundProgressBar) findViewById(R.id.progress_load_video);
        videoRenderView = (TextureRenderView) findViewById(R.id.txv_video);
        videoFrame = findViewById(R.id.txv_video_frame);
        videoFrame.setOnClickListener(videoFrameClickListener);

        videoCover = (SimpleDraweeView) findViewById(R.id.video_cover);
        videoCover.setBackgroundColor(getResources().getColor(R.color.black));
        float radius = DimenUtils.getDimension(R.dimen.fhd_12);
        FrescoHelper.setCornerRadii(videoCover, radius, radius, radius, radius);

        // The shared music player is paused so it does not overlap this screen's preview audio.
        MusicPlayer.getInstance().pause();
        //打开播放器
        videoPlayer = new RingtonePlayer(true);
        // The video renders into the texture view, and both listeners are set before any data
        // source is given.
        videoPlayer.setRenderView(videoRenderView);
        videoPlayer.listener = videoPlayerCallback;
        audioPlayer = new AudioPlayer();
        audioPlayer.callback = audioPlayerCallback;

        videoCatRequest = new RingtoneVideoCatRequest();
        videoCatRequest.setPageRequestCallback(pageCallback);
        // Requests the first category page; results arrive through pageCallback.
        videoCatRequest.loadData();
        // Registration lets onEventMainThread receive the DIY finish event; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only prepared players are paused. onResume does not resume them, but reloads them
        // through playCurrentRunnable.
        if (videoPlayer != null && videoPlayer.isPrepared()) {
            videoPlayer.pause();
        }
        if (audioPlayer != null && audioPlayer.isPrepared()) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            // Waits 500 ms before reloading. onDestroy removes the pending runnable.
            ThreadUtil.postDelayed(500L, playCurrentRunnable);
        }
        firstResume = false;
    }

    @Override
    public void onBackPressed() {
        // In the challenge flow, going back also opens the sing result screen with the cover item
        // and the audio duration before this screen finishes.
        if (fromChallenge) {
            Intent intent = new Intent(this, SingResultActivity.class);
            intent.putExtra("flag_sing_result", coverItem);
            intent.putExtra("flat_duration", audioPlayer.getDuration());
            intent.putExtra("do_not_play_when_save", true);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending replay so it cannot call setDataSource on players released below.
        ThreadUtil.removeCallbacks(playCurrentRunnable);
        // Stops the shared progress helper only while the indicator is showing, mirroring
        // setLoading(false).
        if (videoProgressBar.getVisibility() == View.VISIBLE) {
            LoadingProgressHelper.getInstance().stop();
        }
        EventBus.getDefault().unregister(this);
        RingtoneDiyHelper diyHelper = RingtoneDiyHelper.getInstance();
        // Deletes the DIY video and audio files and clears the singleton's info, so a later screen
        // does not see stale DIY state.
        if (diyHelper.diyInfo != null) {
            RingtoneDiyHelper.deleteFile(diyHelper.diyInfo.getVideoLocalPath());
            RingtoneDiyHelper.deleteFile(diyHelper.diyInfo.getAudioLocalPath());
            diyHelper.diyInfo = null;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }


    //设置loading
    private void setLoading(boolean loading) {
        // Showing the indicator starts the shared LoadingProgressHelper, whose progress is turned
        // into the bar's speed. Hiding it stops the helper, so every true must be matched by a
        // false or by onDestroy.
        if (loading) {
            videoProgressBar.setVisibility(View.VISIBLE);
            LoadingProgressHelper.getInstance().start(new LoadingProgressHelper.LoadingProgressCallback() {
                @Override
                public void onProgress(float progress) {
                    videoProgressBar.setText("努力为你加载中");
                    videoProgressBar.setSpeed(LoadingProgressHelper.toSpeed(progress));
                }
            });
        } else {
            videoProgressBar.setVisibility(View.GONE);
            LoadingProgressHelper.getInstance().stop();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        //已经处理的事件下面就不处理了
        boolean isFinish = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View focusView = getWindow().getCurrentFocus();
            if (focusView != null) {
                // The focused view is an item row of the category list.
                if (findViewById(R.id.list_category) == focusView.getParent()) {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        //视频为空
                        if (videoAdapter.isEmpty()) {
                            findViewById(R.id.txv_video_frame).requestFocus();
                            isFinish = true;
                        } else {
                            ViewGroup rootView = (ViewGroup) focusView.getRootView();
                            View nextFocus = FocusFinder.getInstance().findNextFocus(rootView, focusView, View.FOCUS_RIGHT);
                            if (nextFocus.getParent() != findViewById(R.id.list_video)) {
                                findViewById(R.id.list_video).requestFocus();
                                isFinish = true;
                            }
                        }
                    }
                } else if (findViewById(R.id.txv_video_frame) == focusView) {
                    // Left from the video frame mirrors the category case: it goes to the category
                    // list when there are no videos, or to the video list when the default search
                    // would skip it.
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        //视频为空
                        if (videoAdapter.isEmpty()) {
                            findViewById(R.id.list_category).requestFocus();
                            isFinish = true;
                        } else {
                            ViewGroup rootView = (ViewGroup) focusView.getRootView();
                            View nextFocus = FocusFinder.getInstance().findNextFocus(rootView, focusView, View.FOCUS_LEFT);
                            if (nextFocus.getParent() != findViewById(R.id.list_video)) {
                                findViewById(R.id.list_video).requestFocus();
                                isFinish = true;
                            }
                        }
                    }
                }
            }
        }
        // Handled key-down events stop here; everything else takes the default dispatch.
        return isFinish || super.dispatchKeyEvent(event);
    }

    /**
     * Delivered on the main thread. A finished DIY closes this screen, which runs the onDestroy
     * cleanup.
     */
    public void onEventMainThread(RingtoneDiyFinishEvent event) {
        finish();
    }
}
