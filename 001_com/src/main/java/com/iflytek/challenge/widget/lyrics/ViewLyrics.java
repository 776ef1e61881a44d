/*
 * A frame layout that hosts one lyrics view filling its bounds, canvas-based or text-based
 * depending on AppConfig.useCanvasLyrics. Both views share one LyricsController created with this
 * layout. Lyrics arrive either as a Reader to parse or as ready lines, and are handed to that
 * controller.
 */
package com.iflytek.challenge.widget.lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.challenge.lyrics.LyricLine;
import com.iflytek.challenge.lyrics.LyricsParser;
import com.iflytek.config.AppConfig;

import java.io.Reader;
import java.util.List;

public class ViewLyrics extends FrameLayout {
	private LyricsController controller = null;
	LyricsCanvasView lyricsView = null;
	private List<LyricLine> lyricsEntitys = null;
	
	public ViewLyrics(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		controller = new LyricsController(this);
		if (AppConfig.useCanvasLyrics) {
			// The line height is set before the canvas view is built with the controller, and only
			// on the canvas path.
			controller.lineHeight = 80;
			lyricsView = new LyricsCanvasView(getContext(), controller);
		} else {
			// LyricsTextView is assigned to a LyricsCanvasView field, so it must be a subtype of
			// it.
			lyricsView = new LyricsTextView(getContext(), controller);
		}
		addView(lyricsView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		lyricsView.setVisibility(View.VISIBLE);
	}


	public ViewLyrics(Context context) {
		this(context, null);
	}

	public ViewLyrics(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setLyricsInputReader(Reader reader){
		new LyricsParser();
		// The parsed lines are kept here and pushed to the controller the same way
		// setLyricsEntitys does.
		lyricsEntitys = LyricsParser.parse(reader).lines;
		controller.setLyrics(lyricsEntitys);
	}
	
	public void setLyricsEntitys(List<LyricLine> lyricsEntitys) {
		this.lyricsEntitys = lyricsEntitys;
		controller.setLyrics(this.lyricsEntitys);
	}

	public LyricsController getController() {
		return controller;
	}
	
}
