/*
 * Builds the radio screen in code, with views stacked in this order. A dim full-screen station
 * picture, a 300 px cover on the left, and the title, track info and lyric to its right. Then a
 * loading spinner, and a bottom overlay holding a time bar and seven buttons. The cover's rotation
 * is one static ObjectAnimator that each new PlayerView retargets to its own cover, so
 * startAnimation reaches the latest view. Buttons, media keys and scrubbing all forward to the
 * ControllerOverlayListener, which must be set before any of them is used. The overlay hides
 * itself ten seconds after the last key or showOverlay call.
 */
package tv.pelbevex.migu.playback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.widgets.HomeStationLyricView;
import tv.pelbevex.migu.widgets.ImageTextButton;
import tv.pelbevex.migu.widgets.TimeBar;

/**
 * The radio player's screen: the station's picture as background, its round cover turning while
 * the music plays, the station name, the song, the lyric, and the controls (the overlay), which
 * hide after ten seconds without a key. What the controls do is the screen's.
 */
public class PlayerView extends FrameLayout {
    /**
     * The delay before autoHide runs.
     */
    private static final long AUTO_HIDE_MS = 10000L;

    /** What the station player asks of its screen. */
    public interface ControllerOverlayListener {
        void onNextClick();

        void onPreviousClick();

        void onPlayPauseClick();

        void showFavorMenu();

        void onSubscribeClick();

        void showQualityMenu();

        void refreshLyricProgress();

        void seekTo(int position);

        /** Another station, at random when asked. */
        void switchStation(boolean random);
    }

    /** The turning of the cover; one cover turns at a time. */
    public static ObjectAnimator animation;

    public final SimpleDraweeView albumImage;
    public final SimpleDraweeView pictureView;
    /** The turning cover again, as the player service names it when playback starts. */
    public final View turningCover;
    public final TextView titleView;
    public final View subscribeButton;
    /** Where the cover's turn was when the overlay last hid. */
    public long playTime;

    private ControllerOverlayListener listener;
    private final TextView trackInfo;
    private final HomeStationLyricView lyricView;
    private final TimeBar timeBar;
    private final ProgressBar loading;
    private final LinearLayout overlay;
    private final ImageTextButton playButton, previousButton, nextButton, stationButton, favorButton, qualityButton;
    private LyricInfo lyric;

    /**
     * Posted by showOverlay and onKeyDown. Each removes it before posting again, so only one hide
     * is ever pending.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hideOverlay();
        }
    };

    public PlayerView(Activity activity) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        albumImage = new SimpleDraweeView(activity);
        // The station picture fills the screen at 30% opacity as the background.
        albumImage.setAlpha(0.3f);
        addView(albumImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pictureView = new SimpleDraweeView(activity);
        // The cover is 300×300 px, 160 px from the left edge and centred vertically.
        LayoutParams pictureParams = new LayoutParams(300, 300, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        pictureParams.leftMargin = 160;
        addView(pictureView, pictureParams);
        turningCover = pictureView;
        // One full turn every 20 seconds, repeated forever at a constant speed. Assigning the
        // shared field makes it turn this view's cover from now on.
        animation = ObjectAnimator.ofFloat(pictureView, "rotation", 0f, 360f);
        animation.setDuration(20000L);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setInterpolator(new LinearInterpolator());

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextColor(0xfffa85cd);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        texts.addView(titleView);
        trackInfo = new TextView(activity);
        trackInfo.setTextColor(getResources().getColor(R.color.player_track_info_normal_color));
        trackInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        texts.addView(trackInfo);
        lyricView = new HomeStationLyricView(activity);
        texts.addView(lyricView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        // A 560 px margin puts the texts to the right of the cover, which ends at 460 px.
        textParams.leftMargin = 560;
        addView(texts, textParams);

        loading = new ProgressBar(activity);
        addView(loading, new LayoutParams(96, 96, Gravity.CENTER));

        overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        timeBar = new TimeBar(activity);
        timeBar.setColorsAndThumb(R.color.half_transparent, R.color.text_color_highlight, R.color.text_color_normal,
                R.drawable.homestation_player_progress_bar_indicator);
        timeBar.setOnScrubListener(new TimeBar.ScrubListener() {
            @Override
            public boolean onScrubStart() {
                return listener == null;
            }

            @Override
            public void onScrubMove(int time) {
                // Each scrub move seeks first and then has the lyric follow the new position.
                listener.seekTo(time);
                listener.refreshLyricProgress();
            }
        });
        overlay.addView(timeBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.player_progress_bar_height)));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        // Buttons are added in on-screen order. playButton starts as "暂停" until setPlayingState
        // sets its text.
        previousButton = addButton(buttons, "上一首");
        playButton = addButton(buttons, "暂停");
        nextButton = addButton(buttons, "下一首");
        stationButton = addButton(buttons, "换台");
        favorButton = addButton(buttons, "收藏");
        qualityButton = addButton(buttons, "音质");
        subscribeButton = addButton(buttons, "订购");
        overlay.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private ImageTextButton addButton(LinearLayout row, String text) {
        ImageTextButton button = new ImageTextButton(getContext());
        button.setText(text);
        button.setPadding(16, 0, 16, 0);
        button.setBackgroundResource(R.drawable.homestation_favored_song_selector);
        // Every button shares clickListener, which tells them apart by identity.
        button.setOnClickListener(clickListener);
        row.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == playButton) {
                listener.onPlayPauseClick();
            } else if (v == previousButton) {
                listener.onPreviousClick();
            } else if (v == nextButton) {
                listener.onNextClick();
            } else if (v == stationButton) {
                // The station button always asks for a random station.
                listener.switchStation(true);
            } else if (v == favorButton) {
                listener.showFavorMenu();
            } else if (v == qualityButton) {
                listener.showQualityMenu();
            } else if (v == subscribeButton) {
                listener.onSubscribeClick();
            }
        }
    };

    public void setControllerOverlayListener(ControllerOverlayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is static, so it is cancelled only while it still turns this view's cover.
        // An older view leaving the window does not stop a newer view's cover.
        if (animation != null && animation.getTarget() == pictureView) {
            animation.cancel();
        }
    }

    /** Turns the cover, going on from where it stopped. */
    public static void startAnimation() {
        // Needs a PlayerView built first, because animation stays null until then. A paused turn
        // resumes from its angle and a running one is left alone. One that never started or was
        // cancelled starts again from 0°.
        if (animation.isPaused()) {
            animation.resume();
        } else if (!animation.isStarted()) {
            animation.start();
        }
    }

    public void showOverlay() {
        overlay.setVisibility(VISIBLE);
        // Focus moves to the play button only when the overlay does not already hold it, so a
        // focused button keeps focus.
        if (!overlay.hasFocus()) {
            playButton.requestFocus();
        }
        // Showing the overlay again restarts the ten-second countdown.
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTO_HIDE_MS);
    }

    public void hideOverlay() {
        removeCallbacks(autoHide);
        overlay.setVisibility(GONE);
        // playTime takes the animator's current play time in milliseconds at the moment of hiding.
        playTime = animation.getCurrentPlayTime();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the controls are hidden, the first key only shows them and is consumed. BACK
        // returns false so the screen can handle it.
        if (overlay.getVisibility() != VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            showOverlay();
            return true;
        }
        // Any key pressed while the controls show restarts the countdown.
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTO_HIDE_MS);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                listener.onPlayPauseClick();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                listener.onNextClick();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                listener.onPreviousClick();
                return true;
            // Other keys, such as the D-pad, return false, so focus moves and clicks reach the
            // buttons.
            default:
                return false;
        }
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void setPlayingState(boolean playing) {
        // Any playing-state report also ends the loading spinner.
        loading.setVisibility(GONE);
        playButton.setText(playing ? "暂停" : "播放");
        if (playing) {
            startAnimation();
        } else if (animation.isRunning()) {
            animation.pause();
        }
    }

    public void showPausedState() {
        setPlayingState(false);
    }

    /** The controls show the player's state again, with the song's progress. */
    public void refreshState() {
        // The state is read from the MMP player instance rather than passed in.
        setPlayingState(MMP.getInstance().isPlaying());
        listener.refreshLyricProgress();
    }

    public void setTrackInfo(String info) {
        trackInfo.setText(info);
    }

    public void setLyric(LyricInfo lyric) {
        this.lyric = lyric;
        lyricView.setLyric(lyric);
        // Reset to -1 so the next progress call redraws as soon as a line of the new lyric is due.
        lyricView.currentIndex = -1;
        lyricView.invalidate();
    }

    public void showProgress(int position, int duration) {
        timeBar.setProgress(position, duration);
        showLyricAt(position);
    }

    public void updateProgress(int position, int duration) {
        timeBar.updateProgress(position, duration);
        showLyricAt(position);
    }

    public void setBufferedTime(int bufferedMs) {
        timeBar.setBufferedTime(bufferedMs);
    }

    private void showLyricAt(int position) {
        // With lines at 0, 5000 and 9000 ms, position 6000 gives index 1. No lyric, or a negative
        // position, gives -1.
        int index = lyric == null || position < 0 ? -1 : lyric.getIndex(position);
        // The lyric view is redrawn only when the line changes, so updates within one line cause
        // no redraw.
        if (index != lyricView.currentIndex) {
            lyricView.currentIndex = index;
            lyricView.invalidate();
        }
    }

    public View getFavorButton() {
        return favorButton;
    }

    public View getQualityButton() {
        return qualityButton;
    }

    public View getSubscribeButton() {
        return subscribeButton;
    }
}
