/*
 * Declares the two sides of the song-request screen. The View renders songs, singers, cover,
 * loading and buffering state and receives playback callbacks. The Presenter owns song and singer
 * selection, network loading and the player. HuiKSongPresenter implements Presenter and calls back
 * into View.
 */
package com.iflytek.aichang.tv.app.huiksong;

import android.view.SurfaceHolder;

import com.iflytek.aichang.tv.model.HuiKSongSinger;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import java.util.List;

public interface HuiKSongContract {

    interface View {

        /**
         * Called by the presenter on each play; the returned holder becomes the player's display.
         */
        SurfaceHolder showLaunchView();

        void setVideoSize(int videoWidth, int videoHeight);

        void onPlaybackError();

        void onPlaybackFinished();

        void showSong(SongResourceEntity song);

        void showSongList(List<SongResourceEntity> songResourceEntities);

        void showBuffering(boolean buffering);

        void showCover(String coverUrl);

        void showLoading(boolean loading);

        /**
         * Both change callbacks receive the previous and the new id; either may be null.
         */
        void onSingerChanged(String previousSingerId, String currentSingerId);

        void onSongChanged(String previousResourceNo, String currentResourceNo);

        void showSingers(List<HuiKSongSinger> singers);

    }

    interface Presenter {

        void setDisplay(SurfaceHolder holder);

        void setCurrentSong(SongResourceEntity song);

        SongResourceEntity getCurrentSong();

        String getCurrentResourceNo();

        String getCurrentSingerId();

        void loadSingers();

        void selectSinger(String singerId);

        void play(String url);

        void start();

        void reset();

        void cancelRequest();

        boolean isPlaying();

        void release();

    }


}
