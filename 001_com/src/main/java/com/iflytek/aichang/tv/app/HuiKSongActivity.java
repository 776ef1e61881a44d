/*
 * Runs a screen that lists singers on the left, the selected singer's songs in the middle and a
 * video player on the right. The presenter loads data and drives playback, then calls back into
 * the show and on*Changed methods here. Those methods fill the two SimpleRecyclerAdapters and
 * rebind only the rows whose highlight changed. The first non-empty singer load selects the first
 * singer, and each song load that leaves songs in the list makes its first song current. A key
 * handler steers left and right focus between the lists and the player, and clicking the player
 * hands the current song to a challenge activity.
 */
package com.iflytek.aichang.tv.app;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.SimpleRecyclerAdapter;
import com.iflytek.aichang.tv.app.huiksong.HuiKSongContract;
import com.iflytek.aichang.tv.app.huiksong.HuiKSongPresenter;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.FocusKeyHandler;
import com.iflytek.aichang.tv.model.HuiKSongSinger;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.ItemCenterRecycleView;
import com.iflytek.aichang.tv.widget.LoadingView;
import com.iflytek.aichang.tv.widget.MusicView;
import com.iflytek.aichang.tv.widget.PaintDividerDecoration;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.aichang.util.ViewFinder;
import com.iflytek.challenge.player.FixedSizeSurfaceView;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.ToastUtils;

import java.util.List;

public class HuiKSongActivity extends BaseActivity implements HuiKSongContract.View {

    /**
     * Looks up and configures views of the inflated layout; onCreate sets its root view before any
     * other lookup, and every later findView or bindView depends on that.
     */
    final ViewFinder viewFinder = new ViewFinder();
    /**
     * Created in onCreate with this activity as its view; the adapters read loading, selection and
     * playback state back from it on every bind.
     */
    HuiKSongContract.Presenter presenter;
    /**
     * Set once back navigation goes ahead, so showCover stops starting playback while the activity
     * is leaving.
     */
    private boolean exiting;
    /**
     * One-shot: it clears itself the first time it runs with singers present, so only the first
     * non-empty singer load auto-selects a singer.
     */
    Runnable singerLoadedCallback;
    /**
     * Never cleared after running, so every showSongList call that leaves the song list non-empty
     * makes its first item the current song.
     */
    private Runnable videoLoadedCallback;

    /**
     * Handles left and right presses between the singer list, the song list and the player, and
     * forces focus into the song list whenever the default next-focus target lies elsewhere.
     */
    private final FocusKeyHandler keyHandler = new FocusKeyHandler(this) {
        // Reports no key code as a long-press key.
        @Override
        public final boolean isLongPressKey(int keyCode) {
            return false;
        }

        // Returns true only when it moved focus itself; returning false lets dispatchKeyEvent fall
        // through to the default handling.
        @Override
        public final boolean onKeyPressed(int keyCode) {
            final View focusedView = getWindow().getCurrentFocus();
            if (focusedView != null) {
                // Focus is on a singer row. RIGHT goes to the player when there are no songs;
                // otherwise it goes to the song list unless the natural right neighbour already
                // sits in that list.
                if (viewFinder.findView(R.id.list_category) == focusedView.getParent()) {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        if (videoAdapter.isEmpty()) {
                            viewFinder.findView(R.id.group_player).requestFocus();
                            return true;
                        } else {
                            final ViewGroup panel =
                                    (ViewGroup) focusedView.getRootView();
                            if (FocusFinder.getInstance().findNextFocus(
                                    panel, focusedView, View.FOCUS_RIGHT).getParent() !=
                                    viewFinder.findView(R.id.list_video)) {
                                viewFinder.findView(R.id.list_video).requestFocus();
                                return true;
                            }
                        }
                    }
                } else if (viewFinder.findView(R.id.group_player) == focusedView) {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        if (videoAdapter.isEmpty()) {
                            viewFinder.findView(R.id.list_category).requestFocus();
                            return true;
                        } else {
                            final ViewGroup panel =
                                    (ViewGroup) focusedView.getRootView();
                            if (FocusFinder.getInstance().findNextFocus(
                                    panel, focusedView, View.FOCUS_LEFT).getParent() !=
                                    viewFinder.findView(R.id.list_video)) {
                                viewFinder.findView(R.id.list_video).requestFocus();
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Inflates the layout, wires both lists, the player and the surface, and prepares the two load
     * callbacks. It then shows the spinner and asks for singers. The callbacks are assigned before
     * loadSingers so that showSingers and showSongList find them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewFinder.setView(View.inflate(this, R.layout.activity_hui_ksong, null));
        setContentView(viewFinder.view);

        presenter = new HuiKSongPresenter(this);

        ViewFinder.ViewHelper categoryBinder = viewFinder.bindView(R.id.list_category)
                .setLayoutManager2(new LinearLayoutManager(this))
                .setAdapter2(singerAdapter);
        // Shows the more-below arrow only after scrolling stops and while the last item is not
        // visible; with 12 singers and position 8 last visible, 8 < 11, so the arrow shows.
        RecyclerView.OnScrollListener categoryScrollListener = new RecyclerView.OnScrollListener(){
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos = layoutManager.findLastVisibleItemPosition();
                    viewFinder.findView(R.id.list_category_arrow).setVisibility(pos < layoutManager.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        };
        // Attaches the listener only when the bound view really is a RecyclerView.
        if (categoryBinder.view instanceof RecyclerView) {
            ((RecyclerView) categoryBinder.view).addOnScrollListener(categoryScrollListener);
        }
        // Applies the same arrow rule to the song list, using that list's own arrow view.
        viewFinder.bindView(R.id.list_video)
                .setLayoutManager2(new LinearLayoutManager(this))
                .setAdapter2(videoAdapter).setOnScroll(new RecyclerView.OnScrollListener(){
                    @Override
                    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager layoutManager =
                                    (LinearLayoutManager) recyclerView.getLayoutManager();
                            int pos = layoutManager.findLastVisibleItemPosition();
                            viewFinder.findView(R.id.list_video_arrow).setVisibility(pos <layoutManager.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
        // Clicking the player copies the current song into a SongEntity for PlayListManager,
        // resets the presenter and opens the challenge activity; with no current song the click
        // does nothing.
        viewFinder.bindView(R.id.group_player)
                .setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter.getCurrentSong() != null) {
                            SongEntity song = new SongEntity(presenter.getCurrentSong());
                            PlayListManager.getInstance().setCurrentSong(song);
                            presenter.reset();
                            final Intent intent = new Intent();
                            intent.setClass(HuiKSongActivity.this, OrdinaryMvChallengeActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setOnFocusChange(new View.OnFocusChangeListener() {
                    // The tips text slides to offset 0 when the player gains focus and slides out
                    // by the player's width plus 100 px when it loses focus, so a 600 px wide
                    // player sends it to 700; each animation starts from the current offset.
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        View txtTips = viewFinder.findView(R.id.txt_tips);
                        if (hasFocus) {
                            ObjectAnimator.ofFloat(txtTips, "translationX", txtTips.getTranslationX(), 0F)
                                    .setDuration(300).start();
                        } else {
                            float px = (float) (v.getMeasuredWidth() + 100);
                            ObjectAnimator.ofFloat(txtTips, "translationX",txtTips.getTranslationX(), px)
                                    .setDuration(300).start();
                        }
                    }
                });
        ((SurfaceView) viewFinder.findView(R.id.surface)) .getHolder()
                .addCallback(new SurfaceHolder.Callback() {
                    // When a surface appears while a song is chosen but not playing, the presenter
                    // gets the new holder and the same song is passed to setCurrentSong again, so
                    // it plays on that surface.
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        Log.i("HuiKSongActivity", "surfaceCreated");
                        if (presenter.getCurrentSong() != null && !presenter.isPlaying()){
                            presenter.setDisplay(holder);
                            presenter.setCurrentSong(presenter.getCurrentSong());
                        }

                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        Log.i("HuiKSongActivity", "surfaceChanged");

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        Log.i("HuiKSongActivity", "surfaceDestroyed");

                    }
                });

        // Separates song rows with divider lines in the hui_ksong_divider_color colour.
        viewFinder.getRecyclerView(R.id.list_video).addItemDecoration(
                new PaintDividerDecoration(HuiKSongActivity.this, R.color.hui_ksong_divider_color));

        // Gives every singer row a top gap equal to the fhd_12 dimension.
        viewFinder.getRecyclerView(R.id.list_category).addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(
                    Rect outRect,
                    View view,
                    RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = (int) getResources().getDimension(R.dimen.fhd_12);
            }
        });
        singerLoadedCallback = new Runnable() {
            @Override
            public void run() {
                // An empty load leaves the callback in place, so a later non-empty load can still
                // pick the first singer.
                if (!singerAdapter.isEmpty()) {
                    singerLoadedCallback = null;
                    presenter.selectSinger(singerAdapter.getItemAt(0).musicListId);
                }
            }
        };
        videoLoadedCallback = new Runnable() {
            @Override
            public void run() {
                if (!videoAdapter.isEmpty()) {
                    presenter.setCurrentSong(videoAdapter.getItemAt(0));
                }
            }
        };
        // The spinner starts before the request so it shows while singers load; showLoading later
        // hides or restarts it.
        LoadingView progressLoadVideoList = (LoadingView) viewFinder.findView(R.id.progress_load_video_list);
        progressLoadVideoList.setVisibility(View.VISIBLE);
        progressLoadVideoList.start();
        presenter.loadSingers();
    }

    /**
     * Stops the speed monitor, cancels pending requests and releases the presenter before the base
     * class teardown runs.
     */
    @Override
    protected void onDestroy() {
        NetSpeedMonitor.getInstance().stop();
        presenter.cancelRequest();
        presenter.release();
        super.onDestroy();
    }

    /**
     * When confirmExit returns true, exiting is set and the normal back handling closes the
     * activity; the runnable supplies the toast hint shown by the guard.
     */
    @Override
    public void onBackPressed() {
       if ( DoubleBackGuard.getInstance().confirmExit(new Runnable() {
           @Override
           public void run() {
               ToastUtils.logAndShow("再按一次退出播放");
           }
        })){
           exiting = true;
           super.onBackPressed();
       }
    }

    /**
     * Singer column adapter. Every row shows the singer name, and the current singer, matched by
     * musicListId, also shows animated bars; colours depend on focus and on whether the row is
     * current.
     */
    final SimpleRecyclerAdapter<HuiKSongSinger> singerAdapter =
            new SimpleRecyclerAdapter<HuiKSongSinger>() {
                // Makes the first row ever bound request focus, which gives the screen its
                // starting focus once singers arrive.
                private boolean firstBind = true;

                @Override
                public final View onCreateItemView(
                        LayoutInflater inflater,
                        ViewGroup parent) {
                    return inflater.inflate(
                            R.layout.item_hui_ksong_singer, parent, false);
                }

                @Override
                public final void bindItemView(ViewFinder helper, final int position) {
                    if (firstBind) {
                        helper.view.requestFocus();
                        firstBind = false;
                    }
                    final HuiKSongSinger singer = getItemAt(position);
                    final TextView title = helper.getContentText();
                    final MusicView musicView = helper.getMusicView();

                    // 当前歌手显示动画
                    if (singer.musicListId.equals(presenter.getCurrentSingerId())) {
                        musicView.startBars();
                        musicView.setVisibility(View.VISIBLE);
                        // Current row colours are white while focused and c9 otherwise.
                        if (helper.view.hasFocus()) {
                            musicView.setColor(Color.WHITE);
                            title.setTextColor(Color.WHITE);
                        } else {
                            musicView.setColor(getResources().getColor(R.color.c9));
                            title.setTextColor(getResources().getColor(R.color.c9));
                        }
                    } else {
                        musicView.resetAnimation();
                        musicView.setColor(Color.WHITE);
                        musicView.setVisibility(View.GONE);
                        title.setTextColor(getResources().getColor(R.color.hui_ksong_singer_normal));
                    }
                    title.setSelected(singer.musicListId.equals(presenter.getCurrentSingerId()));
                    title.setText(singer.singerName);
                    // Clicking selects this singer and sets the song list's focus position back to
                    // 0, so the new list starts at its first song.
                    helper.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.selectSinger(singer.musicListId);
                            ((ItemCenterRecycleView)viewFinder.findView(R.id.list_video)).setFocusPosition(0);
                            title.setTextColor(getResources().getColor(R.color.white));
                            musicView.setColor(Color.WHITE);

                        }
                    });
                }

                // Scrolls a newly focused row into view and then recolours it: focused rows are
                // white, an unfocused current row is c9, and any other unfocused row uses the
                // normal singer colour.
                @Override
                public final void onItemFocusChanged(
                        ViewFinder helper,
                        int position,
                        boolean hasFocus) {
                    if (hasFocus) {
                        viewFinder.getRecyclerView(R.id.list_category).smoothScrollToPosition(position);
                    }
                    boolean currentSearcingFolden = getItemAt(position).musicListId.equals(presenter.getCurrentSingerId());
                    TextView bindTextView = helper.getContentText();
                    final MusicView musicView = helper.getMusicView();
                    if(hasFocus){
                        bindTextView.setTextColor(getResources().getColor(R.color.white));
                        if(currentSearcingFolden){
                            musicView.setColor(getResources().getColor(R.color.white));
                        }
                    }else {
                        if(currentSearcingFolden){
                            musicView.setColor(getResources().getColor(R.color.c9));
                            bindTextView.setTextColor(getResources().getColor(R.color.c9));
                        }else{
                            bindTextView.setTextColor(getResources().getColor(R.color.hui_ksong_singer_normal));
                        }
                    }
                }
            };
    /**
     * Handles messages whose what is 100 and starts playback only when a song is chosen and not
     * already playing; showCover removes pending ones before it calls presenter.play.
     */
    private Handler playStartHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (100 == msg.what) {
                if (presenter.getCurrentSong() != null && !presenter.isPlaying()) {
                    presenter.start();
                }
            }
            return false;
        }
    });
    /**
     * Song column adapter. A row counts as playing when its resourceno equals the presenter's
     * current resource number, and only that row shows animated bars.
     */
    final SimpleRecyclerAdapter<SongResourceEntity> videoAdapter =
            new SimpleRecyclerAdapter<SongResourceEntity>() {
                @Override
                public final View onCreateItemView(
                        LayoutInflater inflater,
                        ViewGroup parent) {

                    return inflater.inflate(
                            R.layout.item_ksong_video_tone, parent, false);
                }

                @Override
                public final void bindItemView(ViewFinder helper, int position) {

                    final SongResourceEntity entity = getItemAt(position);
                    final View view = helper.view;
                    boolean playing = entity.resourceno.equals(presenter.getCurrentResourceNo());

                    final MusicView musicView = helper.getMusicView();
                    if (playing) {
                        musicView.startBars();
                        musicView.setVisibility(View.VISIBLE);
                        if (helper.view.hasFocus()) {
                            musicView.setColor(Color.WHITE);
                        } else {
                            musicView.setColor(getResources().getColor(R.color.c9));
                        }
                    } else {
                        musicView.resetAnimation();
                        musicView.setVisibility(View.GONE);
                    }

                    // The name and number texts take their selected state from focus and their
                    // colour from textColor.
                    helper.bindView(R.id.txt_name).setText2(entity.resourcename).setSelected(view.hasFocus()).setTextColor2(textColor(view.hasFocus(), playing));
                    helper.bindView(R.id.tv_num).setText2(entity.resourcename).setSelected(view.hasFocus()).setTextColor2(textColor(view.hasFocus(), playing));
                    // Clicking a row hands its entity to the presenter as the current song.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setCurrentSong(entity);
                            musicView.setColor(Color.WHITE);
                        }
                    });
                    // Row numbers start at 1 and get a leading zero below 10: position 0 shows 01,
                    // position 8 shows 09 and position 9 shows 10.
                    helper.bindView(R.id.tv_num).setText2(position < 9 ? "0" + (position + 1) : "" + (position + 1));
                }

                // Scrolls a focused row into view. The bars are recoloured only on the playing
                // row, while both texts follow the focus and playing state.
                @Override
                public final void onItemFocusChanged(
                        ViewFinder helper,
                        final int position,
                        boolean hasFocus) {
                    if (hasFocus) {
                        viewFinder.getRecyclerView(R.id.list_video).smoothScrollToPosition(position);
                    }
                    SongResourceEntity entity = getItemAt(position);
                    boolean playing = entity.resourceno.equals(presenter.getCurrentResourceNo());
                    if (playing) {
                        final MusicView musicView = helper.getMusicView();
                        if (hasFocus) {
                            musicView.setColor(Color.WHITE);
                        } else {
                            musicView.setColor(getResources().getColor(R.color.c9));
                        }
                    }
                    helper.bindView(R.id.txt_name).setSelected(hasFocus).setTextColor2(textColor(hasFocus, playing));
                    helper.bindView(R.id.tv_num).setSelected(hasFocus).setTextColor2(textColor(hasFocus, playing));
                    Log.e("abc--asdasd", position + "----" + hasFocus);
                }

                // Focus wins: a focused row gets c1, otherwise the playing row gets c9 and any
                // other row gets the normal singer colour.
                private int textColor(boolean focus, boolean playing) {
                    return getResources().getColor(focus ? R.color.c1
                            : playing ? R.color.c9
                            : R.color.hui_ksong_singer_normal);
                }
            };

    /**
     * A null list clears all singers. A non-empty list is appended with a range insert that starts
     * at the old size, so 10 existing plus 5 new notifies positions 10 to 14. An empty list
     * changes nothing, but the callback and the arrow still update.
     */
    @Override
    public final void showSingers(List<HuiKSongSinger> singers) {
        if (null != singers) {
            if (!singers.isEmpty()) {
                singerAdapter.appendItems(singers)
                        .notifyItemRangeInserted(singerAdapter.getSize() - singers.size(), singers.size());
            }
        } else {
            singerAdapter.clearItems().notifyDataSetChanged();
        }
        if (singerLoadedCallback != null) {
            singerLoadedCallback.run();
        }
        // The arrow shows above 8 singers: 9 singers show it and 8 hide it.
        viewFinder.findView(R.id.list_category_arrow).setVisibility(singerAdapter.getSize() > 8 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Follows the same append, clear and callback rules as showSingers, but for songs; the arrow
     * shows only above 10 songs.
     */
    @Override
    public final void showSongList(List<SongResourceEntity> songs) {
        if (null != songs) {
            if (!songs.isEmpty()) {
                videoAdapter.appendItems(songs)
                        .notifyItemRangeInserted(videoAdapter.getSize() - songs.size(), songs.size());
            }
        } else {
            videoAdapter.clearItems().notifyDataSetChanged();
        }
        if (videoLoadedCallback != null) {
            videoLoadedCallback.run();
        }
        viewFinder.findView(R.id.list_video_arrow).setVisibility(videoAdapter.getSize() > 10 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Either shows and starts the list spinner, or hides and resets it.
     */
    @Override
    public final void showLoading(boolean show) {
        LoadingView progressLoadVideoList = (LoadingView) viewFinder.findView(R.id.progress_load_video_list);
        progressLoadVideoList.setVisibility(show ? View.VISIBLE : View.GONE);
        if(show){
            progressLoadVideoList.start();
        }else {
            progressLoadVideoList.reset();
        }
    }

    /**
     * Shows or hides the video buffering indicator.
     */
    @Override
    public final void showBuffering(boolean show) {
        viewFinder.bindView(R.id.progress_load_video).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the push-buffers type on the surface's holder and returns the holder for the presenter
     * to render into.
     */
    @Override
    public final SurfaceHolder showLaunchView() {
        final SurfaceHolder holder =
                ((SurfaceView) viewFinder.findView(R.id.surface)).getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        return holder;
    }

    /**
     * The new size is stored in the FixedSizeSurfaceView's own fields, and requestLayout makes its
     * next measure use them.
     */
    @Override
    public final void setVideoSize(int width, int height) {
        final FixedSizeSurfaceView surfaceView =
                (FixedSizeSurfaceView) viewFinder.findView(R.id.surface);
        // Resizes only when both sizes are non-zero and either differs from the current ones.
        // 1280x720 to 1280x1080 is applied because the height changes.
        if ((width != surfaceView.videoWidth
                || height != surfaceView.videoHeight)
                && width != 0
                && height != 0) {
            surfaceView.videoWidth = width;
            surfaceView.videoHeight = height;
            surfaceView.requestLayout();
        }
    }

    /**
     * Ignored once exiting. Otherwise pending start messages are dropped before presenter.play, so
     * a queued start cannot run alongside the new request.
     */
    @Override
    public final void showCover(String coverUrl) {
        if (!exiting) {
            playStartHandler.removeMessages(100);
            presenter.play(coverUrl);
        }
    }

    /**
     * Closes any fragment tagged ratesDialog, allowing state loss so this works after state is
     * saved, then makes the next song in the list current, wrapping to the first.
     */
    @Override
    public final void onPlaybackFinished() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("ratesDialog");
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }

        // 找出当前播放项目的下一首
        final String currentResourceNo = presenter.getCurrentResourceNo();
        final List<SongResourceEntity> data = videoAdapter.items; //数据
        final int n = data.size();
        // The loop stops at the matching index, or leaves nextIndex at n - 1 when nothing matches,
        // so an unknown current song also leads to item 0; nextIndex stays -1 only for an empty
        // list.
        int nextIndex = -1;
        for (int i = 0; i < n; ++i) {
            nextIndex = i;
            if (data.get(nextIndex).resourceno.equals(currentResourceNo)) {
                break;
            }
        }
        SongResourceEntity nextVideo = null;
        if (nextIndex < 0) {
            if (n > 0) {
                nextVideo = data.get(0);
            }
        } else {
            // Wraps around: with 5 songs and the current one at index 4, (4 + 1 + 5) % 5 = 0 picks
            // the first song.
            nextVideo = data.get((nextIndex + 1 + n) % n);
        }
        // Happens only for an empty list, in which case a toast reports the failure instead.
        if (nextVideo == null) {
            ToastUtils.showMessage("无法播放");
        } else {
            Log.i("HuiKSongActivity", "onVideoPlayComplete nextVideo=" + nextVideo);
            presenter.setCurrentSong(nextVideo);
        }
    }

    /**
     * Only shows a toast; any playback state is left to the presenter.
     */
    @Override
    public final void onPlaybackError() {
        ToastUtils.showMessage("视频播放错误");
    }

    /**
     * The key handler sees each event first, and events it does not handle go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keyHandler.dispatchKeyEvent(event)
                || super.dispatchKeyEvent(event);
    }

    @Override
    public final void showSong(SongResourceEntity entity) {
        viewFinder.bindView(R.id.txt_video_title)
                .setText2(entity.resourcename);
    }

    /**
     * Finds the rows of the old and new singer ids and rebinds just those two, so the highlight
     * moves without refreshing the whole list; ids not in the list are skipped.
     */
    @Override
    public final void onSingerChanged(String oldId, String newId) {
        int oldIndex = -1;
        int newIndex = -1;
        final int n = singerAdapter.getSize();
        for (int i = 0; i < n; ++i) {
            HuiKSongSinger singer = singerAdapter.items.get(i);
            if (singer.musicListId.equals(oldId)) {
                oldIndex = i;
            }
            if (singer.musicListId.equals(newId)) {
                newIndex = i;
            }
        }
        if (oldIndex >= 0) {
            singerAdapter.notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0) {
            singerAdapter.notifyItemChanged(newIndex);
        }
    }

    /**
     * Does the same targeted refresh for the song list, matching rows by resourceno.
     */
    @Override
    public final void onSongChanged(String oldId, String newId) {
        int oldIndex = -1;
        int newIndex = -1;
        final int n = videoAdapter.getSize();
        for (int i = 0; i < n; ++i) {
            SongResourceEntity playlistItem = videoAdapter.items.get(i);
            if (playlistItem.resourceno.equals(oldId)) {
                oldIndex = i;
            }
            if (playlistItem.resourceno.equals(newId)) {
                newIndex = i;
            }
        }
        if (oldIndex >= 0) {
            videoAdapter.notifyItemChanged(oldIndex);
        }
        if (newIndex >= 0) {
            videoAdapter.notifyItemChanged(newIndex);
        }
    }

    private final Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
}
