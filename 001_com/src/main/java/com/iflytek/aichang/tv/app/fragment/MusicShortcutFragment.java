/*
 * Shows a small "now playing" shortcut with the current song and singer name, an animated
 * MusicView and a button that replays the current track. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy; MusicStartEvent reveals the shortcut and refreshes the
 * name, and MusicStopEvent resets the animation. onViewCreated and onResume decide from
 * MusicPlayer's state whether the shortcut is visible, and the hosting screen can attach a key
 * listener and move focus to the music button.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.MusicStartEvent;
import com.iflytek.aichang.tv.app.events.MusicStopEvent;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.MusicView;

import de.greenrobot.event.EventBus;

public class MusicShortcutFragment extends BaseFragment {

    /**
     * Read in onViewCreated, so it must be set before the view is created to hide the name.
     */
    public boolean showName = true;
    public TextView nameText;
    public View musicButton;
    public View shortcutLayout;
    /** The search box; MusicSingerActivity_ sends focus that lands on it on to the kind list. */
    public View searchBox;
    private MusicView musicView;
    /**
     * Kept so a listener set earlier is applied to the music button again when the view is
     * rebuilt.
     */
    private View.OnKeyListener keyListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shortcut, null);
    }

    /**
     * Uses musicButton directly, so it must be called only after onViewCreated has assigned it.
     */
    public final void setKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        musicButton.setOnKeyListener(this.keyListener);
    }

    /**
     * Skips the request when the shortcut is hidden, so focus never moves to an invisible button.
     */
    public final void requestMusicFocus() {
        if (shortcutLayout.getVisibility() == View.VISIBLE) {
            musicButton.requestFocus();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameText = (TextView) view.findViewById(R.id.tv_name);
        nameText.setVisibility(showName ? View.VISIBLE : View.GONE);

        musicButton = view.findViewById(R.id.music);
        // Reapplies a listener given through setKeyListener before this view existed.
        if (keyListener != null) {
            musicButton.setOnKeyListener(keyListener);
        }
        musicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance().replayCurrent();
            }
        });
        musicView = (MusicView) view.findViewById(R.id.mv_music);
        shortcutLayout = view.findViewById(R.id.ll_shortcut);
        searchBox = view.findViewById(R.id.search_box);
        // The shortcut stays visible only when the service is ready and is either playing or able
        // to resume; otherwise it is made INVISIBLE so it keeps its space in the layout.
        if (MusicPlayer.getInstance().isServiceReady() && (MusicPlayer.getInstance().isServicePlaying() || MusicPlayer.getInstance().canResumePlayback())) {
            MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
            if (bean != null) {
                // The song and singer are joined with a single space, e.g. "SongA SingerB".
                nameText.setText(bean.songName + ' ' + bean.singerName);
            }
        } else {
            shortcutLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(MusicStartEvent event) {
        // Events can arrive between registration in onCreate and view creation, so this returns
        // until the views exist.
        if (shortcutLayout == null) {
            return;
        }
        shortcutLayout.setVisibility(View.VISIBLE);
        // The animation starts only while resumed; onResume starts it otherwise, and onStop resets
        // it.
        if (isResumed()) {
            musicView.animator.start();
        }
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        if (bean != null) {
            nameText.setText(bean.songName + ' ' + bean.singerName);
        }
    }

    public void onEventMainThread(MusicStopEvent event) {
        if (musicView == null) {
            return;
        }
        musicView.resetAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicBean bean = MusicPlayer.getInstance().getCurrentBean();
        if (MusicPlayer.getInstance().isServicePlaying()) {
            musicView.animator.start();
            if (bean != null) {
                nameText.setText(bean.songName + ' ' + bean.singerName);
            }
        } else {
            // When nothing is playing, the shortcut is hidden only if there is no current song at
            // all; a paused song keeps it shown.
            if (bean == null) {
                shortcutLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        musicView.resetAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        musicView.resetAnimation();
        EventBus.getDefault().unregister(this);
    }
}
