/*
 * Runs a singing session on the service's recorder. prepare resumes playback, fixes 48 kHz stereo
 * settings, creates the recorder and builds a reader thread, which start then launches. Each pass
 * of that thread holds mLock: it waits if paused, reads mic data and hands it to the listener as
 * 16-bit little-endian samples, and, when a mix output file was set, feeds mix data to the
 * SingleSoundWriter. pause and resume toggle the flag and signal the condition. release and
 * endRunning clear starting and wake the thread so that its loop ends.
 */
package com.iflytek.ising.lushiplugin;

import android.util.Log;

import com.cmcc.karaoke.plugin.IKaraoke;
import com.cmcc.karaoke.plugin.KaraokeException;
import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.cmcc.karaoke.utils.PathUtils;
import com.cmcc.karaoke.utils.SingleSoundWriter;
import com.garlelin.puremic.aidl.client.control.Audio.AudioController;

import java.io.BufferedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LushiISingEvent implements IKaraoke {

    private static final boolean DUMP_RAW_DATA = false;

    private static final int REC_MODE_MIC = 1;
    private static final int REC_MODE_MIX = 2;

    private Thread mThread;
    private Condition mCondition;
    private ReentrantLock mLock;
    private int mMode;

    private int mRecChannel;
    private int mRecSampleRate;
    private int mRdSize;
    private int mScoreSampleRate;
    private int mScoreSize;

    private SingleSoundWriter mSoundWriter;

    /**
     * Called on the reader thread with each block of mic samples.
     */
    MicrophoneDataListener mListener;

    /**
     * Loop condition of the reader thread; start sets it, and release or endRunning clears it.
     */
    private boolean starting;
    /**
     * Checked by the reader under mLock; while it is set, the next pass waits on mCondition.
     */
    private boolean paused;

    private BufferedOutputStream bos = null;
    private BufferedOutputStream bos2 = null;

    /**
     * Cleared by prepare and set by stop; LushiAudioTrack.write reads it from other threads to
     * stop waiting for room.
     */
    public static volatile boolean isStopped;

    /** The karaoke whose reader thread runs: the plug-in's unload ends it first (endRunning). */
    private static LushiISingEvent running;

    @Override
    public void start() {
        Log.e("hyc-LushiISingEvent","start");
        starting = true;
        // Recorded before the thread starts, so that unloading the plug-in can end this session.
        running = this;
        // prepare must have run, because it creates mThread; a second start throws, since a Thread
        // can be started only once.
        mThread.start();
        // The writer is started only if setMixOutputFile ran before start.
        if (mSoundWriter != null) {
            mSoundWriter.start();
        }
    }

    @Override
    public void stop() {
        // Does not end the reader thread; only release or endRunning does that. It lets a blocked
        // track write return and stops the writer.
        isStopped = true;
        Log.e("hyc-LushiISingEvent","stop");

        if (mSoundWriter != null) {
            mSoundWriter.stop();
        }

    }

    @Override
    public void resume() {
        Log.e("hyc-LushiISingEvent","resume");
        KaraokeController.getInstance().resume();
        // Clearing the flag under the lock and signalling wakes a reader waiting in await.
        mLock.lock();
        paused = false;
        mCondition.signal();
        mLock.unlock();
    }

    @Override
    public void pause() {
        KaraokeController.getInstance().pause();
        // The reader checks this at the start of its next pass and then waits.
        paused = true;
        Log.e("hyc-LushiISingEvent","pause");
    }

    @Override
    public void prepare() throws KaraokeException {
        isStopped = false;

        KaraokeController.getInstance().startSing();

        mMode = REC_MODE_MIC;
        mScoreSampleRate = 48000;
        mRecSampleRate = 48000;
        /* always record in stereo */
        mRecChannel = 2;
        // 48000 × 2 / 10 = 9600 bytes per mic read.
        mScoreSize = mScoreSampleRate * mRecChannel / 10;
        // 48000 × 2 × 2 / 10 = 19200 bytes: 100 ms of 16-bit stereo, used for mix reads.
        mRdSize = mRecSampleRate * mRecChannel * 2 / 10;

        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();

        // The recorder's buffer size matches the 19200-byte mix read buffer.
        KaraokeController.getInstance().recCreate(48000,2,mRdSize);

        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] buf = new byte[mRdSize];
                byte[] buf_score = new byte[mScoreSize];
                int mic_rdSize;
                int out_rdSize;

                while (starting) {

                    mLock.lock();
                    try {
                        if (paused) {
                            // Woken by the signal from resume, release or endRunning.
                            mCondition.await();
                        }

                        mic_rdSize = AudioController.getInstance().getControlService().readMicData(buf_score);
                        // Backs off for 20 ms while still holding the lock when no mic data
                        // arrived.
                        if (mic_rdSize <= 0) {
                            Thread.sleep(20);
                        }

                        if (mSoundWriter != null) {
                            // Mix data is read only while a writer exists; release clears
                            // mSoundWriter under the same lock, so it cannot vanish between the
                            // check and its use.
                            out_rdSize  = AudioController.getInstance().getControlService().readMixData(buf);
                            if( out_rdSize > 0 ){
                                mSoundWriter.addData(buf,out_rdSize);
                            }
                        }

                        if (mic_rdSize > 0) {

                            // Reuses the sample array and grows it only for a larger read; a
                            // 9600-byte read needs 4800 shorts.
                            if (dataShort == null
                                    || dataShort.length < (mic_rdSize / 2)) {
                                dataShort = new short[mic_rdSize / 2];
                            }
                            ByteBuffer.wrap(buf_score, 0, mic_rdSize)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .asShortBuffer()
                                    .get(dataShort, 0, (mic_rdSize / 2));

                            if (mListener != null) {
                                // The listener gets the shared array, which the next pass
                                // overwrites, together with its sample count.
                                mListener.onRecordData(dataShort, mic_rdSize / 2);
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        mLock.unlock();
                    }
                } /* end while */
            }
        });
    }

    /**
     * Latest mic block as samples, reused from one reader pass to the next.
     */
    short[] dataShort;

    byte[] ShortToByte_ByteBuffer_Method(short[] input) {
        int index;
        int iterations = input.length;

        ByteBuffer bb = ByteBuffer.allocate(input.length * 2);

        for (index = 0; index != iterations; ++index) {
            bb.putShort(input[index]);
        }

        return bb.array();
    }

    int dataLength;

    private byte[] copy(byte[] src) {
        byte[] dst = new byte[src.length * 3];
        for (int i = 0,len = src.length; i < len; i++) {
            dst[i * 3] = src[i];
            dst[i * 3 + 1] = src[i];
            dst[i * 3 + 2] = src[i];
        }
        return dst;
    }

    @Override
    public void release() {
        // Ends the loop after the current pass; the thread is not joined here.
        starting = false;
        // Between the reader's passes (each holds mLock), so a pass does not lose the writer after its check.
        mLock.lock();
        mSoundWriter = null;
        paused = false;
        mCondition.signal();
        mLock.unlock();
        // Through destroy, this also destroys the playback track and pauses the service.
        KaraokeController.getInstance().recDestroy();
    }

    /**
     * Ends the running reader thread (waking it if paused) and waits for it: it reads through the AudioController
     * that the plug-in's unload drops.
     */
    static void endRunning() {
        // Clearing running first makes a second call do nothing.
        LushiISingEvent karaoke = running;
        running = null;
        if (karaoke != null) {
            // A paused reader is woken so it can see starting as false and exit before the join.
            karaoke.starting = false;
            karaoke.mLock.lock();
            karaoke.paused = false;
            karaoke.mCondition.signal();
            karaoke.mLock.unlock();
            try {
                // Blocks the unloading thread until the current pass, including any 20 ms
                // back-off, has finished.
                karaoke.mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMicrophoneDataListener(MicrophoneDataListener listener) {
        mListener = listener;
    }

    @Override
    public void setMixOutputFile(String path) {
        Log.e("hyc-setMixOutputFile",path + "--------setMixOutputFile");

        String folder = PathUtils.getTempPath(path);
        // Once a writer is set, each reader pass also pulls mix data into it.
        mSoundWriter = new SingleSoundWriter(folder + "mix.pcm", 128000,
                2, 48000, 16, path);
        mMode = REC_MODE_MIX;

    }

    @Override
    public int getMicrophoneSampleRate() {
        // Matches the 48000 Hz rate that prepare fixes for mic reads.
        return 48000;
    }

    @Override
    public int getMixSampleRate() {
        return 48000;
    }

    private int byte_copy(byte[] dst, byte[] src, int dst_idx, int src_idx,
                          int len) {
        int i;
        for (i = 0; i < len; ++i)
            dst[dst_idx + i] = src[src_idx + i];
        return i;
    }
}
