/*
 * Builds the player screen in code as stacked children of one FrameLayout: a background picture, a
 * logo, the track text, two lyric views of which at most one shows, a loading spinner, a bottom
 * column with the time bar and a row of text buttons, and a song list docked on the right. Button
 * clicks and handled keys go to the PlayUrlResolver.PlayerCallback given to attach. attach must
 * run before any control is used, because those paths call the callback directly. Subclasses
 * supply the song rows through the abstract methods, which are read each time the list opens.
 * Playback code pushes state in through setProgress, updateProgress, setLyric and setPlayingState,
 * and a delayed task hides the controls until the next key.
 */
package tv.pelbevex.migu.playback;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.playback.AudioPlaybackService.PlaybackMode;
import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.widgets.ImageTextButton;
import tv.pelbevex.migu.widgets.LyricView;
import tv.pelbevex.migu.widgets.LyricViewSingleLine;
import tv.pelbevex.migu.widgets.TimeBar;

/**
 * The album player's screen: background picture, logo, song name, the lyric (full screen or one
 * line), the progress bar and the control bar, and the song list panel. Keys go to the controls;
 * what they do is the screen's (PlayUrlResolver.PlayerCallback). The control bar hides after ten
 * seconds without a key.
 */
public abstract class PlayerView2 extends FrameLayout {
    /**
     * Delay before autoHideTask runs. resetControls and every key pressed while the controls show
     * remove the pending run and post it again, so the countdown restarts instead of stacking.
     */
    private static final long AUTO_HIDE_MS = 10000L;

    protected final Context context;
    /**
     * Stays null until attach; only autoHideTask checks it for null.
     */
    private PlayUrlResolver.PlayerCallback callback;

    private final SimpleDraweeView backgroundImage;
    private final SimpleDraweeView logoImage;
    private final TextView trackInfo;
    private final LyricView fullscreenLyric;
    private final LyricViewSingleLine singleLineLyric;
    private final TimeBar timeBar;
    private final ProgressBar loading;
    private final LinearLayout controlBar;
    private final ImageTextButton playButton, previousButton, nextButton, modeButton, favorButton, lrcButton,
            qualityButton, subscribeButton, backgroundButton, listButton;
    private final ScrollView playlistPanel;
    private final LinearLayout playlistRows;
    /**
     * The last lyric given to setLyric, possibly null; showLyricAt looks line indexes up in it.
     */
    private LyricInfo lyric;
    /**
     * Song length in ms, 0 until setProgress runs; updateProgress replaces it with the player's
     * duration when that is positive, and onScrubStart reads it.
     */
    private int duration;

    /**
     * Hides the control bar and time bar, then reports onIdle. Keys bring the controls back
     * through onKeyDown.
     */
    public final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            controlBar.setVisibility(GONE);
            timeBar.setVisibility(GONE);
            if (callback != null) {
                callback.onIdle();
            }
        }
    };

    /**
     * Children are added in drawing order, so each later one sits on top: the background first and
     * the song list panel last. Sizes and margins are raw pixels.
     */
    public PlayerView2(BaseActivity activity) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        context = activity;
        backgroundImage = new SimpleDraweeView(activity);
        addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        logoImage = new SimpleDraweeView(activity);
        addView(logoImage, new LayoutParams(160, 80, Gravity.TOP | Gravity.RIGHT));

        trackInfo = new TextView(activity);
        trackInfo.setTextColor(getResources().getColor(R.color.player_track_info_normal_color));
        trackInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        infoParams.setMargins(80, 40, 0, 0);
        addView(trackInfo, infoParams);

        fullscreenLyric = new LyricView(activity);
        // The 120 px top and 220 px bottom padding keep full-screen lines out of those bands; 220
        // px is also the bottom margin that lifts the single-line lyric.
        fullscreenLyric.setPadding(0, 120, 0, 220);
        addView(fullscreenLyric, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        singleLineLyric = new LyricViewSingleLine(activity);
        singleLineLyric.setShouldDrawBg(true);
        singleLineLyric.setPadding(0, 12, 0, 12);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lineParams.bottomMargin = 220;
        addView(singleLineLyric, lineParams);

        loading = new ProgressBar(activity);
        addView(loading, new LayoutParams(96, 96, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setOrientation(LinearLayout.VERTICAL);
        timeBar = new TimeBar(activity);
        timeBar.setColorsAndThumb(R.color.half_transparent, R.color.text_color_highlight, R.color.text_color_normal,
                R.drawable.homestation_player_progress_bar_indicator);
        // onScrubStart returns true only while no positive duration is known, for example before
        // the first setProgress. Each scrubbed time goes straight to callback.seekTo.
        timeBar.setOnScrubListener(new TimeBar.ScrubListener() {
            @Override
            public boolean onScrubStart() {
                return duration <= 0;
            }

            @Override
            public void onScrubMove(int time) {
                PlayerView2.this.callback.seekTo(time);
            }
        });
        bottom.addView(timeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.player_progress_bar_height)));
        // The order of the addButton calls sets the left-to-right order of the buttons. The
        // initial texts of the play and mode buttons are replaced later by setPlayingState and
        // setPlaybackMode.
        controlBar = new LinearLayout(activity);
        controlBar.setGravity(Gravity.CENTER);
        previousButton = addButton("上一首");
        playButton = addButton("暂停");
        nextButton = addButton("下一首");
        modeButton = addButton("列表循环");
        listButton = addButton("播放列表");
        favorButton = addButton("收藏");
        lrcButton = addButton("歌词");
        qualityButton = addButton("音质");
        backgroundButton = addButton("背景");
        subscribeButton = addButton("订购");
        bottom.addView(controlBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 90));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The panel is 600 px wide against the right edge, drawn over everything else, and hidden
        // until setPlaylistVisible(true) fills it.
        playlistPanel = new ScrollView(activity);
        playlistPanel.setBackgroundResource(R.color.half_transparent);
        playlistRows = new LinearLayout(activity);
        playlistRows.setOrientation(LinearLayout.VERTICAL);
        playlistPanel.addView(playlistRows);
        playlistPanel.setVisibility(GONE);
        addView(playlistPanel, new LayoutParams(600, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /**
     * Needs controlBar to be assigned before the first call, because it adds the button to it.
     * Every button shares clickListener.
     */
    private ImageTextButton addButton(String text) {
        ImageTextButton button = new ImageTextButton(getContext());
        button.setText(text);
        button.setPadding(16, 0, 16, 0);
        button.setOnClickListener(clickListener);
        controlBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor's addButton calls attach it. It dispatches on view identity. The list button
     * toggles the panel here, without the callback; every other button hands its action to the
     * callback.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == playButton) {
                callback.togglePlayback();
            } else if (v == previousButton) {
                callback.playPrevious(true);
            } else if (v == nextButton) {
                callback.playNext(true);
            } else if (v == modeButton) {
                callback.cycleRepeatMode();
            } else if (v == listButton) {
                setPlaylistVisible(playlistPanel.getVisibility() != VISIBLE);
            } else if (v == favorButton) {
                callback.updateFavorButtons();
            } else if (v == lrcButton) {
                callback.focusLyricMenu();
            } else if (v == qualityButton) {
                callback.showQualityMenu();
            } else if (v == backgroundButton) {
                callback.chooseBackground();
            } else if (v == subscribeButton) {
                callback.requestSubscription();
            }
        }
    };

    /** Joins the view to its screen; with showPlaylist the song list is open at the start. */
    public void attach(PlayUrlResolver.PlayerCallback callback, boolean showPlaylist) {
        // Order matters. resetControls may move focus to the play button, and setPlaylistVisible
        // then moves it to the current song row when showPlaylist is true, or to the list button
        // when it is false.
        this.callback = callback;
        resetControls();
        setPlaylistVisible(showPlaylist);
    }

    /**
     * Read on every loop pass in setPlaylistVisible, so the count is taken while the rows are
     * built.
     */
    protected abstract int getSongCount();

    /**
     * Must return a new view on each call, because each one is added to playlistRows and a view
     * that already has a parent cannot be added again.
     */
    protected abstract View getSongItemView();

    protected abstract void bindSongItemView(View view, int index);

    protected abstract void onSongItemFocusChanged(View view, boolean isFocused);

    protected abstract void onSongItemSelected(int position);

    /**
     * A negative value, or one past the last row, leaves no row focused; for example, position 7
     * with 5 songs.
     */
    protected abstract int getCurrentTrackPosition();

    /** Shows or hides the song list; shown, it holds one row per song and the playing one has focus. */
    public void setPlaylistVisible(boolean visible) {
        // Hiding returns focus to the list button, so closing the panel with MENU or BACK leaves
        // focus in the control bar.
        if (!visible) {
            playlistPanel.setVisibility(GONE);
            listButton.requestFocus();
            return;
        }
        // The rows are rebuilt from scratch on every open, so the panel always matches the current
        // list.
        playlistRows.removeAllViews();
        for (int i = 0; i < getSongCount(); i++) {
            // Each listener captures its own copy of i, so the row built for song 3 always calls
            // onSongItemSelected(3).
            final int index = i;
            View row = getSongItemView();
            bindSongItemView(row, i);
            row.setFocusable(true);
            row.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onSongItemFocusChanged(v, hasFocus);
                }
            });
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSongItemSelected(index);
                }
            });
            playlistRows.addView(row);
        }
        playlistPanel.setVisibility(VISIBLE);
        int current = getCurrentTrackPosition();
        if (current >= 0 && current < playlistRows.getChildCount()) {
            playlistRows.getChildAt(current).requestFocus();
        }
    }

    /** Shows the controls again, in the state the preferences and player are in, and restarts the hide timer. */
    public void resetControls() {
        controlBar.setVisibility(VISIBLE);
        timeBar.setVisibility(VISIBLE);
        // Any lyric type other than FULLSCREEN or SINGLE_LINE hides both lyric views.
        switch (PrefUtils.getLyricShowType(getContext())) {
            case FULLSCREEN:
                showFullscreenLyric();
                break;
            case SINGLE_LINE:
                showSingleLineLyric();
                break;
            default:
                hideLyric();
                break;
        }
        setPlaybackMode(PrefUtils.getPrefPlaybackMode(getContext()));
        refreshFavorState();
        // The play button gets focus only while the panel is closed, so resetting the controls
        // does not pull focus out of an open song list.
        if (!playButton.hasFocus() && playlistPanel.getVisibility() != VISIBLE) {
            playButton.requestFocus();
        }
        removeCallbacks(autoHideTask);
        postDelayed(autoHideTask, AUTO_HIDE_MS);
    }

    /**
     * While the controls are hidden, any key except BACK only shows them again and is consumed, so
     * that first press does nothing else. BACK returns false so the caller can handle it. While
     * the controls show, the media keys and MENU are consumed. BACK closes an open panel, or
     * returns false when the panel is closed, and all other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (controlBar.getVisibility() != VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            resetControls();
            return true;
        }
        removeCallbacks(autoHideTask);
        postDelayed(autoHideTask, AUTO_HIDE_MS);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                callback.togglePlayback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                callback.playNext(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                callback.playPrevious(true);
                return true;
            case KeyEvent.KEYCODE_MENU:
                setPlaylistVisible(playlistPanel.getVisibility() != VISIBLE);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (playlistPanel.getVisibility() == VISIBLE) {
                    setPlaylistVisible(false);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    /**
     * Any playing-state report also ends the loading spinner. The button reads pause while the
     * song plays and play while it is paused.
     */
    public void setPlayingState(boolean playing) {
        loading.setVisibility(GONE);
        playButton.setText(playing ? "暂停" : "播放");
    }

    public void showPauseState() {
        setPlayingState(false);
    }

    public void setTrackInfo(String info) {
        trackInfo.setText(info);
    }

    public void setImageUrl(String url) {
        logoImage.setImageURI(Uri.parse(url));
    }

    public void setBackgroundImage(String url) {
        backgroundImage.setImageURI(Uri.parse(url));
    }

    /**
     * Both lyric views receive the same object. The call with -1 clears the current line, but the
     * views redraw only if the stored index was not already -1.
     */
    public void setLyric(LyricInfo lyric) {
        this.lyric = lyric;
        fullscreenLyric.setLyric(lyric);
        singleLineLyric.setLyric(lyric);
        showLyricAt(-1);
    }

    /**
     * These three methods set only visibility; none of them writes the lyric preference that
     * resetControls reads.
     */
    public void showFullscreenLyric() {
        fullscreenLyric.setVisibility(VISIBLE);
        singleLineLyric.setVisibility(GONE);
    }

    public void showSingleLineLyric() {
        fullscreenLyric.setVisibility(GONE);
        singleLineLyric.setVisibility(VISIBLE);
    }

    public void hideLyric() {
        fullscreenLyric.setVisibility(GONE);
        singleLineLyric.setVisibility(GONE);
    }

    /** Position and duration (ms) of the song: the bar and the lyric line follow them. */
    public void setProgress(int position, int duration) {
        // The duration is kept for onScrubStart and as a fallback for updateProgress.
        this.duration = duration;
        timeBar.setProgress(position, duration);
        showLyricAt(position);
    }

    public void restoreProgress(int position, int duration) {
        setProgress(position, duration);
    }

    public void updateProgress(int position) {
        // Prefers the player's live duration when positive and otherwise keeps the stored one. If
        // neither is positive, the position itself, at least 0, is passed as the duration: stored
        // 0, player 0, position 5000 gives 5000 of 5000, and position -1 gives 0 of 0.
        int playing = MMP.getInstance().getDuration();
        if (playing > 0) {
            duration = playing;
        }
        timeBar.updateProgress(position, duration > 0 ? duration : Math.max(position, 0));
        showLyricAt(position);
    }

    public void setBufferedTime(int bufferedMs) {
        timeBar.setBufferedTime(bufferedMs);
    }

    /**
     * The index is -1 when there is no lyric or the position is negative.
     * fullscreenLyric.currentIndex is the only record of the shown line, and both views are
     * written and redrawn only when the index changes, so repeated ticks within one line do no
     * drawing.
     */
    private void showLyricAt(int position) {
        int index = lyric == null || position < 0 ? -1 : lyric.getIndex(position);
        if (index != fullscreenLyric.currentIndex) {
            fullscreenLyric.currentIndex = index;
            singleLineLyric.currentLine = lyric == null ? null : lyric.getLine(index);
            fullscreenLyric.invalidate();
            singleLineLyric.invalidate();
        }
    }

    /**
     * Only RepeatCurrent and SHUFFLE get their own labels; every other mode shows the list-repeat
     * label.
     */
    public void setPlaybackMode(PlaybackMode mode) {
        switch (mode) {
            case RepeatCurrent:
                modeButton.setText("单曲循环");
                break;
            case SHUFFLE:
                modeButton.setText("随机播放");
                break;
            default:
                modeButton.setText("列表循环");
                break;
        }
    }

    /** The favourite button shows whether the song playing is among the favourites. */
    public void refreshFavorState() {
        // The button is selected only when the host is a MusicActivity that reports the song as
        // favoured; any other host always shows it unselected.
        favorButton.setSelected(context instanceof MusicActivity && ((MusicActivity) context).isSongFavored());
    }

    /**
     * Each getter returns the live button view, so a caller's changes to it show on screen.
     */
    public View getFavorButton() {
        return favorButton;
    }

    public View getLrcButton() {
        return lrcButton;
    }

    public View getQualityButton() {
        return qualityButton;
    }

    public View getSubscribeButton() {
        return subscribeButton;
    }
}
