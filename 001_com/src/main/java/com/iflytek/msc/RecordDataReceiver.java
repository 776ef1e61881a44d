/*
 * Receives microphone buffers as 16-bit samples, converts them to 16 kHz little-endian PCM bytes
 * and hands them to a SpeechWriter. 44.1 kHz and 22.05 kHz go through native converters, 48 kHz is
 * decimated in Java, and any other rate is passed through unchanged. A six-second timer started by
 * the constructor posts RecordTimeOut on the EventBus if no buffer arrives. The first buffer
 * instead posts RecordPrepared.
 */
package com.iflytek.msc;

import android.os.CountDownTimer;

import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.iflytek.pcm.NativeSampleRateConvert;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;

public class RecordDataReceiver implements MicrophoneDataListener {

    private static final boolean DUMP_RAW_DATA = false;

    private int sampleRate;
    private SpeechWriter writer;
    private BufferedOutputStream bos = null;
    private BufferedOutputStream covertBos = null;
    /**
     * True until the first buffer arrives; both the timer and onRecordData read it to tell whether
     * recording has begun.
     */
    private boolean isReceivedFirstData = true;
    /**
     * Offset into the next buffer of the next sample to keep, carried between calls so that
     * decimation stays continuous across buffer edges.
     */
    private int resampleIndex = 0;
    private CountDownTimer mTimer;

    public static interface SpeechWriter {
        int writeAudio(byte[] data, int begin, int len);
    }

    public static class RecordPrepared {

    }

    public static class RecordTimeOut {

    }


    public RecordDataReceiver(int sampleRate, SpeechWriter writer) {

        this.sampleRate = sampleRate;
        this.writer = writer;

        // Ticks once per second for six seconds; the first tick after data arrives cancels the
        // timer, so onFinish posts a timeout only when no buffer came at all.
        mTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isReceivedFirstData) {
                    mTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (isReceivedFirstData) {
                    EventBus.getDefault().post(new RecordTimeOut());
                }
            }
        };
        mTimer.start();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onRecordData(short[] data, int len) {
        if (isReceivedFirstData) {
            EventBus.getDefault().post(new RecordPrepared());
            isReceivedFirstData = !isReceivedFirstData;
        }
        byte[] pcmData;
        switch (sampleRate) {
            case 44100:
                // The native converters take the byte length, which is two bytes per sample.
                pcmData = NativeSampleRateConvert.convert44KTo16K(Short2Byte(data, len), len * 2);
                break;
            case 22050:
                pcmData = NativeSampleRateConvert.convert22KTo16K(Short2Byte(data, len), len * 2);
                break;
            case 48000:
                pcmData = convert48kTo16k(data, len);
                break;
            default:
                pcmData = Short2Byte(data, len);

        }
        if (writer != null) {
            writer.writeAudio(pcmData, 0, pcmData.length);
        }
    }


    private byte[] Short2Byte(short[] data, int len) {
        // Each sample is split low byte first, so the output is little-endian.
        byte[] pcmData = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            pcmData[i * 2] = (byte) (data[i] & 0x00FF);
            pcmData[i * 2 + 1] = (byte) (data[i] >> 8 & 0x00FF);
        }
        return pcmData;
    }

    // Keeps every third sample; the leftover offset carries over to the next buffer
    private byte[] convert48kTo16k(short[] data, int len) {
        // Worked example: with len 10 and offset 0, the size is (12/3)*2 = 8 bytes, and samples 0,
        // 3, 6 and 9 are kept; the offset ends at 12-10 = 2. On the next buffer of 10, it is
        // (10/3)*2 = 6 bytes, samples 2, 5 and 8 are kept, and the offset becomes 1.
        byte[] out = new byte[((len - resampleIndex + 2) / 3) * 2];
        int index = 0;
        while (resampleIndex < len) {
            out[index * 2] = (byte) (data[resampleIndex] & 0x00FF);
            out[index * 2 + 1] = (byte) (data[resampleIndex] >> 8 & 0x00FF);
            resampleIndex += 3;
            index++;
        }
        resampleIndex -= len;
        return out;
    }
}
