/*
 * Contract that splits short-video playback into a View and a Presenter. The Presenter holds
 * playback state (playing, paused, loading) along with the tone, path, surface and music player,
 * and handles start, pause, resume, stop and release. The View renders that state: title, cover,
 * loading, errors, subject and tone lists, and size. showLaunchView returns a Surface, the same
 * type setSurface accepts.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Bitmap;
import android.view.Surface;

import com.iflytek.aichang.tv.model.Tone;
import com.iflytek.aichang.tv.model.ToneSubject;
import com.iflytek.aichang.tv.model.ToneUrl;
import com.iflytek.aichang.tv.music.CycleMode;

import java.util.List;

interface ShortVideoContacts {
	interface View {
		void setPlaying(boolean isPlaying);

		void setFullscreen(boolean isFullscreen);

		void reset();

		void showTone(Tone tone);

		void showToneUrl(ToneUrl toneUrl);

		void showTitle(String title, String subtitle);

		void showLoading(boolean show);

		void showError(String errorMsg, String errorDetail);

		void showCover(Bitmap bitmap);

		void showSubjects(List<ToneSubject> subjects);

		void showTones(List<Tone> tones);

		Surface showLaunchView();

		void setSize(int width, int height);
	}

	interface Presenter {
		void setPath(String mPath);

		void start();

		void setToneUrl(ToneUrl toneUrl);

		void stop();

		void pause();

		void resume();

		void release();

		void setMusicPlayer(final CycleMode mMusicPlayer);

		boolean isPlaying();

		boolean isPaused();

		boolean isLoading();

		void setTone(Tone tone);

		Tone getTone();

		String getName();

		String getSubtitle();

		void setSurface(Surface surface);

		CycleMode getMusicPlayer();
	}
}
