/*
 * Wraps a plugin-provided IKaraoke in a state machine so that lifecycle calls reach the plugin
 * only in states where they are valid. Each lifecycle method replaces currentStatus with the state
 * that the current one returns. The transitions are: Initial goes to Prepare on prepare, Prepare
 * to Running on start, Running to Pause on pause and Pause back to Running on resume. Running or
 * Pause goes to Stop on stop, and Prepare, Pause or Stop goes to Empty on release. The listener,
 * output-file and sample-rate methods skip the states and call the plugin directly.
 */
package com.iflytek.challenge.recorder;

import com.cmcc.karaoke.plugin.IKaraoke;
import com.cmcc.karaoke.plugin.KaraokeException;
import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.iflytek.log.Logger;
import com.iflytek.plugin.PluginManagerFactory;

public class IIKaraokeWrapper implements IKaraoke {

    /**
     * 状态机
     */
    ISingStatus currentStatus;
    /**
     * Plugin instance shared by every state object and used directly by the pass-through methods.
     */
    IKaraoke mKaraoke;

    public IIKaraokeWrapper() {
        // Created once per wrapper through the plugin factory, and the starting state receives
        // this same instance.
        mKaraoke = PluginManagerFactory.getInstance().newInstance(IKaraoke.class);
        currentStatus = new InitialStatus(mKaraoke);
    }


    @Override
    public void start() {
        // An invalid call returns the same state object, so the assignment leaves the state
        // unchanged.
        currentStatus = currentStatus.start();
    }

    @Override
    public void stop() {
        currentStatus = currentStatus.stop();
    }

    @Override
    public void resume() {
        currentStatus = currentStatus.resume();
    }

    @Override
    public void pause() {
        currentStatus = currentStatus.pause();
    }

    @Override
    public void prepare() throws KaraokeException {
        // If the plugin's prepare throws, the assignment is skipped and the wrapper stays in its
        // initial state, so prepare can be retried.
        currentStatus = currentStatus.prepare();
    }

    @Override
    public void release() {
        currentStatus = currentStatus.release();
    }

    @Override
    public void setMicrophoneDataListener(MicrophoneDataListener microphoneDataListener) {
        // Forwarded to the plugin in any state, without consulting currentStatus.
        mKaraoke.setMicrophoneDataListener(microphoneDataListener);
    }

    @Override
    public void setMixOutputFile(String destPath) {
        mKaraoke.setMixOutputFile(destPath);
    }

    /**
     * True only in RunningStatus, so a paused or stopped recording reports false.
     */
    public boolean isRecording() {
        return currentStatus.isRecording();
    }

    @Override
    public int getMicrophoneSampleRate() {
        return mKaraoke.getMicrophoneSampleRate();
    }

    @Override
    public int getMixSampleRate() {
        return mKaraoke.getMixSampleRate();
    }

    static class StopStatus extends EmptyStatus {
        public StopStatus(IKaraoke event) {
            super(event);
        }

        @Override
        public ISingStatus release() {
            // After release the wrapper holds a bare EmptyStatus, which ignores every later call,
            // so the wrapper cannot be prepared again.
            mEvent.release();
            return new EmptyStatus(mEvent);
        }
    }

    static class PauseStatus extends EmptyStatus {
        public PauseStatus(IKaraoke event) {
            super(event);
        }

        @Override
        public ISingStatus resume() {
            mEvent.resume();
            return new RunningStatus(mEvent);
        }

        @Override
        public ISingStatus stop() {
            mEvent.stop();
            return new StopStatus(mEvent);
        }

        @Override
        public ISingStatus release() {
            mEvent.release();
            return new EmptyStatus(mEvent);
        }
    }

    /**
     * Release is not overridden, so release while running is only logged and ignored; stop must
     * come first.
     */
    static class RunningStatus extends EmptyStatus {
        public RunningStatus(IKaraoke event) {
            super(event);
        }

        @Override
        public boolean isRecording() {
            return true;
        }

        @Override
        public ISingStatus pause() {
            mEvent.pause();
            return new PauseStatus(mEvent);
        }

        @Override
        public ISingStatus stop() {
            mEvent.stop();
            return new StopStatus(mEvent);
        }
    }

    /**
     * Prepared but not started, so only start or release is accepted.
     */
    static class PrepareStatus extends EmptyStatus {
        public PrepareStatus(IKaraoke event) {
            super(event);
        }

        @Override
        public ISingStatus release() {
            mEvent.release();
            return new EmptyStatus(mEvent);
        }

        @Override
        public ISingStatus start() {
            mEvent.start();
            return new RunningStatus(mEvent);
        }
    }

    static class InitialStatus extends EmptyStatus {
        public InitialStatus(IKaraoke event) {
            super(event);
        }

        @Override
        public ISingStatus prepare() throws KaraokeException {
            mEvent.prepare();
            return new PrepareStatus(mEvent);
        }
    }

    /**
     * Base state and terminal state. Every transition only logs a warning tagged ISingStatus with
     * the concrete class name and returns this, so subclasses override just the transitions that
     * are valid for them.
     */
    static class EmptyStatus implements ISingStatus {
        IKaraoke mEvent;

        public EmptyStatus(IKaraoke event) {
            mEvent = event;
        }

        @Override
        public ISingStatus prepare() throws KaraokeException {
            Logger.getLogger("ISingStatus").w(getClass().getSimpleName() + "==>prepare");
            return this;
        }

        @Override
        public ISingStatus release() {
            Logger.getLogger("ISingStatus").w(getClass().getSimpleName() + "==>release");
            return this;
        }

        @Override
        public ISingStatus start() {
            Logger.getLogger("ISingStatus").w(getClass().getSimpleName() + "==>start");
            return this;
        }

        @Override
        public ISingStatus stop() {
            Logger.getLogger("ISingStatus").w(getClass().getSimpleName() + "==>stop");
            return this;
        }

        @Override
        public ISingStatus pause() {
            Logger.getLogger("ISingStatus").w(getClass().getSimpleName() + "==>pause");
            return this;
        }

        @Override
        public ISingStatus resume() {
            Logger.getLogger("ISingStatus").w(getClass().getSimpleName() + "==>resume");
            return this;
        }

        @Override
        public boolean isRecording() {
            return false;
        }

    }

    /**
     * Each transition returns the next state instead of changing the current one, so the wrapper
     * switches states with a single assignment.
     */
    interface ISingStatus {
        ISingStatus prepare() throws KaraokeException;

        ISingStatus release();

        ISingStatus start();

        ISingStatus stop();

        ISingStatus pause();

        ISingStatus resume();

        boolean isRecording();
    }
}
