/*
 * Frame layout that owns a LyricsController and the view that draws the lyrics. It passes lyrics
 * to the controller, either parsed from a Reader or as ready sentences. When
 * AppConfig.lyricsView2Enabled is set, it uses the plain LyricsView2 refreshed every 80 ms.
 * Otherwise the outlined GradientLyricsView uses the controller's default interval. Callers reach
 * playback control through getController.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.lyrics.LyricsParser;
import com.iflytek.config.AppConfig;

import java.io.Reader;
import java.util.List;

public class ViewLyrics extends FrameLayout {
	private LyricsController controller = null;
	LyricsView2 lyricsView = null;
	private List<LyricSentence> lyrics = null;

	public ViewLyrics(Context context) {
		this(context, null, 0);
	}

	public ViewLyrics(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewLyrics(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The controller is created first because both lyric views take it, and it keeps this
		// layout so it can invalidate lyricsView.
		controller = new LyricsController(this);

		if (AppConfig.lyricsView2Enabled) {
			controller.refreshInterval = 80;
			lyricsView = new LyricsView2(getContext(), controller);
		} else {
			lyricsView = new GradientLyricsView(getContext(), controller);
		}

		addView(lyricsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		lyricsView.setVisibility(View.VISIBLE);
	}

	/**
	 * Parses on the calling thread and replaces the lyrics without resetting the controller's
	 * position.
	 */
	public void setLyricsInputReader(Reader reader) {
		LyricsParser parser = new LyricsParser();
		lyrics = parser.parse(reader).sentences;
		controller.setLyrics(lyrics);
	}

	public void setLyricsEntitys(List<LyricSentence> entitys) {
		lyrics = entitys;
		controller.setLyrics(lyrics);
	}

	public LyricsController getController() {
		return controller;
	}
}
