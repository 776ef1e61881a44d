/*
 * Wraps a plugin-provided IKaraoke in a small state machine, so prepare, start, pause, resume,
 * stop and release reach the plugin only in the order the states allow. Each public lifecycle call
 * hands the event to the current KaraokeState. That state calls the plugin and returns the next
 * state, which replaces the field. A state that does not override an event logs it under
 * "ISingStatus" and keeps itself. Any exception goes to handleError, which switches the provider
 * to its empty fallback and posts a PluginErrorEvent for the current song.
 */
package com.iflytek.challenge.recorder;

import android.util.Log;

import com.cmcc.karaoke.plugin.IKaraoke;
import com.cmcc.karaoke.plugin.KaraokeException;
import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.iflytek.aichang.tv.app.events.PluginErrorEvent;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginHolder;

import de.greenrobot.event.EventBus;

public final class KaraokeRecorder implements IKaraoke {
	/**
	 * Plugin instance shared by the recorder and every state it creates. The listener, output-file
	 * and sample-rate methods call it directly in any state, outside the state machine.
	 */
	IKaraoke karaoke;
	/**
	 * Current state. It starts as IdleState and is replaced by the value each event handler
	 * returns.
	 */
	KaraokeState state;

	/**
	 * Default handler for every event: log it and return this. It is also used directly as the
	 * state after release, so every later event there is only logged.
	 */
	static class BaseKaraokeState implements KaraokeState {
		IKaraoke karaoke;

		public BaseKaraokeState(IKaraoke instance) {
			karaoke = instance;
		}

		@Override
		public KaraokeState onPrepare() throws KaraokeException {
			Logger.getLogger("ISingStatus").e(getClass().getSimpleName() + "==>prepare");
			return this;
		}

		@Override
		public KaraokeState onRelease() {
			Logger.getLogger("ISingStatus").e(getClass().getSimpleName() + "==>release");
			return this;
		}

		@Override
		public KaraokeState onStart() {
			Logger.getLogger("ISingStatus").e(getClass().getSimpleName() + "==>start");
			return this;
		}

		@Override
		public KaraokeState onStop() {
			Logger.getLogger("ISingStatus").e(getClass().getSimpleName() + "==>stop");
			return this;
		}

		@Override
		public KaraokeState onPause() {
			Logger.getLogger("ISingStatus").e(getClass().getSimpleName() + "==>pause");
			return this;
		}

		@Override
		public KaraokeState onResume() {
			Logger.getLogger("ISingStatus").e(getClass().getSimpleName() + "==>resume");
			return this;
		}
	}

	static final class IdleState extends BaseKaraokeState {
		public IdleState(IKaraoke karaoke) {
			super(karaoke);
		}

		@Override
		public KaraokeState onPrepare() throws KaraokeException {
			// If prepare throws, the exception propagates before the caller assigns a new state,
			// so the recorder stays idle.
			karaoke.prepare();
			return new StartedState(karaoke);
		}
	}

	static final class StartedState extends BaseKaraokeState {
		public StartedState(IKaraoke karaoke) {
			super(karaoke);
		}

		@Override
		public KaraokeState onRelease() {
			karaoke.release();
			// After release the recorder ends in the base state, which ignores every later event.
			return new BaseKaraokeState(karaoke);
		}

		@Override
		public KaraokeState onStart() {
			karaoke.start();
			return new PlayingState(karaoke);
		}
	}

	//2.PLAYING
	static final class PlayingState extends BaseKaraokeState {
		public PlayingState(IKaraoke karaoke) {
			super(karaoke);
		}

		@Override
		public KaraokeState onPause() {
			karaoke.pause();
			return new PausedState(karaoke);
		}

		@Override
		public KaraokeState onStop() {
			karaoke.stop();
			return new StoppedState(karaoke);
		}
	}

	//3.PAUSED
	static final class PausedState extends BaseKaraokeState {
		public PausedState(IKaraoke karaoke) {
			super(karaoke);
		}

		@Override
		public KaraokeState onResume() {
			karaoke.resume();
			return new PlayingState(karaoke);
		}

		@Override
		public KaraokeState onStop() {
			karaoke.stop();
			return new StoppedState(karaoke);
		}

		@Override
		public KaraokeState onRelease() {
			karaoke.release();
			return new BaseKaraokeState(karaoke);
		}
	}

	//4.STOPPED
	static final class StoppedState extends BaseKaraokeState {
		public StoppedState(IKaraoke karaoke) {
			super(karaoke);
		}

		@Override
		public KaraokeState onRelease() {
			karaoke.release();
			return new BaseKaraokeState(karaoke);
		}

	}

	public KaraokeRecorder() {
		try {
			karaoke = PluginHolder.ProviderHolder.getProvider().createPlugin(IKaraoke.class);
			// Typical path: prepare leads to StartedState, start to PlayingState, pause and resume
			// switch between PlayingState and PausedState, stop leads to StoppedState and release
			// to the base state. If plugin creation throws, state stays null. Each later lifecycle
			// call then throws inside its try block and is routed to handleError again.
			state = new IdleState(karaoke);
		} catch (Exception e) {
			handleError(e);
		}
	}

	/**
	 * Shared failure path for every method. It prints the trace, makes the provider fall back to
	 * its empty plugin and posts the event on the default EventBus. It leaves the state field as
	 * it is.
	 */
	private static void handleError(Exception e) {
		e.printStackTrace();
		PluginHolder.ProviderHolder.getProvider().fallbackToEmpty();
		EventBus.getDefault().post(new PluginErrorEvent(PlayListManager.getInstance().currentSong));
	}

	@Override
	public final void start() {
		try {
			// The field is assigned only if onStart returns normally, so a throwing plugin leaves
			// the previous state in place. The same holds for every lifecycle method below.
			state = state.onStart();
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final void stop() {
		try {
			state = state.onStop();
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final void resume() {
		try {
			state = state.onResume();
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final void pause() {
		try {
			state = state.onPause();
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final void prepare() {
		try {
			state = state.onPrepare();
		} catch (Exception e) {
			Log.e("prepare", "prepare error");
			handleError(e);
		}
	}

	@Override
	public final void release() {
		try {
			state = state.onRelease();
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final void setMicrophoneDataListener(MicrophoneDataListener listener) {
		try {
			karaoke.setMicrophoneDataListener(listener);
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final void setMixOutputFile(String filePath) {
		try {
			karaoke.setMixOutputFile(filePath);
		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public final int getMicrophoneSampleRate() {
		// Returns 0 when the plugin call fails.
		int rate = 0;
		try {
			rate = karaoke.getMicrophoneSampleRate();
		} catch (Exception e) {
			handleError(e);
		}
		return rate;
	}

	@Override
	public final int getMixSampleRate() {
		int rate = 0;
		try {
			rate = karaoke.getMixSampleRate();
		} catch (Exception e) {
			handleError(e);
		}
		return rate;
	}

	interface KaraokeState {
		KaraokeState onPrepare() throws KaraokeException;

		KaraokeState onRelease();

		KaraokeState onStart();

		KaraokeState onStop();

		KaraokeState onPause();

		KaraokeState onResume();
	}
}
