/*
 * Presents the host's audio-track interface over the service's playback track and pushes PCM
 * through KaraokeController. init creates a stereo track and retries on failure, play marks the
 * track as playing, and write blocks until the track has room. The static mObj holds the most
 * recently constructed instance. Only that instance sends data, or destroys the track on release,
 * so an older instance cannot tear down a newer one's track.
 */
package com.iflytek.ising.lushiplugin;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.cmcc.karaoke.plugin.IAudioTrack;

import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LushiAudioTrack implements IAudioTrack {

    /**
     * the track is working
     */
    private volatile boolean playing;
    /**
     * Kept so that play can retry creation with the same rate and buffer size if init never
     * succeeded.
     */
    int sampleRateInHz;

    int bufferSizeInBytes;
    /**
     * Set once track creation returns anything other than -1.
     */
    private boolean trackCreated;
    /**
     * Latest constructed instance; only its own release clears it.
     */
    private static LushiAudioTrack mObj;

    /**
     * Retries made by init; it is never reset, so one instance retries at most five times in
     * total.
     */
    private int count;
    private Condition mCondition;
    private ReentrantLock mLock;

    public LushiAudioTrack() {
        mObj = this;
        Log.e("AudioTrackWrapper", "create new LushiAudioTrack this obj=" + this + "---current obj=" + mObj);
    }

    @Override
    public void init(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int sessionId) {
        Log.e("hyc-stop","init---" + this + "-----" + mObj);
        // Always asks for two channels, whatever channelConfig says.
        int status = KaraokeController.getInstance().onCreateTrack(sampleRateInHz,2,bufferSizeInBytes);
        this.sampleRateInHz = sampleRateInHz;
        this.bufferSizeInBytes = bufferSizeInBytes;
        if(status != -1) {
            trackCreated = true;
        }
        // A failed call retries recursively; with the cap of 5, a first call makes at most six
        // attempts before trackCreated stays false.
        if (!trackCreated) {
            if (count < 5) {
                count++;
                init( streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, sessionId);
            }
        }
    }

    @Override
    public void play() {
        // The retry uses only the saved rate and buffer size; init passes its other arguments only
        // to its own recursion.
        if (!trackCreated) {
            init(0,sampleRateInHz,0,0,bufferSizeInBytes,0,0);
        }
        Log.e("hyc-stop","play");
        playing = true;
    }

    @Override
    public void pause() {
        Log.e("hyc-stop","pause");
        // do nothing
    }

    @Override
    public void stop() {
        Log.e("hyc-stop","stop");
        // A write waiting for room returns on its next poll.
        playing = false;
    }

    private boolean first = true;
    @Override
    public int write(byte[] data, int offset, int size) {
        // wait for room in the track while playback is running
        while (true) {
            // Writes only when the requested range fits and latency is under 44800. Otherwise it polls
            // every 2 ms.
            if (KaraokeController.getInstance().trackGetAvail() >= size && KaraokeController.getInstance().trackGetLatency() < 44800) {
                // A superseded instance reports the data as written without sending it, so an old
                // writer drains without reaching the current track.
                if (mObj == this) {
                    // With offset 4 and size 100, bytes 4 to 103 are copied out and sent; the
                    // count returned by the service replaces size.
                    size = KaraokeController.getInstance().writeData(offset == 0 ? data : Arrays.copyOfRange(data, offset, offset + size), size);
                }
                return size;
            }
            // Checked only when there is no room: stop, or the karaoke's stop, ends the wait and
            // returns size as if it had been written.
            if (!playing || LushiISingEvent.isStopped) {
                return size;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag for the caller before giving up.
                Thread.currentThread().interrupt();
                return size;
            }
        }
    }

    @Override
    public void flush() {
        Log.e("hyc-stop","flush");
        //do nothing
    }

    private byte[] copy(byte[] src) {
        byte[] dst = new byte[src.length * 2];
        for (int i = 0,len = src.length; i < len; i+=2) {
            dst[i * 2] = src[i];
            dst[i * 2 + 1] = src[i + 1];
            dst[i * 2 + 2] = src[i];
            dst[i * 2 + 3] = src[i + 1];
        }
        return dst;
    }

    @Override
    public int setStereoVolume(float leftVolume, float rightVolume) {
        //do nothing
        return 0;
    }

    @Override
    public void release() {
        Log.e("AudioTrackWrapper", "release LushiAudioTrack this obj=" + this + "---current obj=" + mObj);
        // Only the current instance stops playing and destroys the service track; releasing an
        // older one changes nothing.
        synchronized (LushiAudioTrack.class) {
            Log.e("hyc-stop", "release---" + this + "-----" + mObj);

            if (this == mObj) {
                playing = false;
                KaraokeController.getInstance().onDestoryTrack();
                mObj = null;
            }
        }
    }

}
