/*
 * VideoView that calls an optional listener each time start() or pause() is invoked on it, after
 * the base class has acted.
 */
package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView
{
	private PlayPauseListener playPauseListener;

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomVideoView(Context context)
	{
		super(context);
	}

	public void setPlayPauseListener(PlayPauseListener listener)
	{
		this.playPauseListener = listener;
	}

	@Override
	public void pause()
	{
		// The base pause runs first, so the listener sees the player already paused.
		super.pause();
		if (null != playPauseListener)
		{
			playPauseListener.onPause();
		}
	}

	@Override
	public void start()
	{
		// The base start runs first, so the listener is told only after playback was requested.
		super.start();
		if (null != playPauseListener)
		{
			playPauseListener.onPlay();
		}
	}

	public static interface PlayPauseListener
	{
		void onPlay();

		void onPause();
	}
}
