/*
 * Stand-in for the puremic vendor app's audio service (intent "com.garlelin.puremic.PmAudioService"
 * in package com.garlelin.puremic), the device side that the plug-in's Audio/ControlService binds
 * to. It keeps the two shared memory blocks in the layout the client computes in initOffsets:
 * the block it writes holds the mix ring, the microphone ring and the track-read, mix-write,
 * mic-write and latency slots; the block it reads holds the track ring and the track-write,
 * mix-read and mic-read slots. Slots are zero-padded hex byte counts.
 * While recording it takes 48 kHz mono PCM from the platform microphone (android.media.AudioRecord)
 * into the microphone ring, plays (consumes) the track ring at the track's rate, and writes
 * microphone plus track as 48 kHz stereo into the mix ring, all paced by SystemClock.uptimeMillis.
 * The handshake: this stand-in holds no vendor key, so no signed token verifies and
 * getHandShakeStatus reports -1 once a token was sent (0 before).
 */
package com.garlelin.puremic;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * A client must call create first, which maps both regions and draws a fresh token; until then
 * recCreate and trackCreate return -1, and each of them starts the single daemon worker if it is
 * not already running. The worker wakes about every 10 ms and passes tick the elapsed time, capped
 * at 500 ms, so a stall never advances more than half a second of audio. Each tick consumes up to
 * the due bytes of the track ring and moves the track-read slot. It then reads the microphone and
 * appends to the microphone and mix rings only when the client's read slot leaves room, skipping
 * that chunk otherwise. Either pause flag skips whole ticks, and destroy releases the recorder and
 * track but leaves the worker running until shutdown, called from onDestroy, interrupts it.
 */
public class PmAudioService extends Service {
    private static final String TAG = "PmAudioService";

    /** Bytes per ring: one second of 48 kHz 16-bit stereo. */
    static final int BLOCK_SIZE = 192000;
    static final int POSITION_SIZE = 8;
    static final int MIC_RATE = 48000;

    private final Device device = new Device();

    @Override
    public IBinder onBind(Intent intent) {
        return device;
    }

    @Override
    public void onDestroy() {
        device.shutdown();
        super.onDestroy();
    }

    static final class Device extends IPmAudioService.Stub {
        // layout, as in the client's initOffsets
        private static final int MIX_BASE = 0;
        private static final int MIC_BASE = BLOCK_SIZE;
        private static final int TRACK_READ_POS = BLOCK_SIZE * 2;
        private static final int MIX_WRITE_POS = TRACK_READ_POS + POSITION_SIZE;
        private static final int MIC_WRITE_POS = MIX_WRITE_POS + POSITION_SIZE;
        private static final int LATENCY_POS = MIC_WRITE_POS + POSITION_SIZE;
        private static final int SERVER_WRITE_SIZE = BLOCK_SIZE * 2 + POSITION_SIZE * 4;
        private static final int TRACK_WRITE_POS = BLOCK_SIZE;
        private static final int MIX_READ_POS = TRACK_WRITE_POS + POSITION_SIZE;
        private static final int MIC_READ_POS = MIX_READ_POS + POSITION_SIZE;
        private static final int SERVER_READ_SIZE = BLOCK_SIZE + POSITION_SIZE * 3;

        private SharedMemory serverWrite;
        private FileDescriptor writeFd;
        private SharedMemory serverRead;
        private FileDescriptor readFd;
        private ByteBuffer writeMap;
        private ByteBuffer readMap;

        private long token;
        private int handshake;
        private boolean paused;
        private boolean playPaused;
        private int output = 2;
        private String inputDevice = "USB";
        private final Map<Integer, Integer> volumes = new HashMap<>();

        private AudioRecord recorder;
        private int trackRate;
        private int trackChannels;
        private long trackRead;
        private long micWrite;
        private long mixWrite;
        private Thread worker;

        // ---- session and handshake ----

        @Override
        public synchronized int create(String packageName) {
            // In one process the client's mapping and the descriptors handed to it share each region's descriptor
            // (binder would hand it a copy), so a client that closed its mapping on a disconnect, or whose descriptors
            // were collected, closed that region: a new one is made for the next client.
            try {
                if (serverWrite == null || !writeFd.valid()) {
                    serverWrite = SharedMemory.create("puremic-server-write", SERVER_WRITE_SIZE);
                    writeFd = serverWrite.getFileDescriptor();
                    writeMap = serverWrite.mapReadWrite();
                }
                if (serverRead == null || !readFd.valid()) {
                    serverRead = SharedMemory.create("puremic-server-read", SERVER_READ_SIZE);
                    readFd = serverRead.getFileDescriptor();
                    readMap = serverRead.mapReadWrite();
                }
            } catch (Exception e) {
                Log.e(TAG, "shared memory", e);
                return -1;
            }
            token = new SecureRandom().nextLong() & Long.MAX_VALUE;
            handshake = 0;
            Log.i(TAG, "create for " + packageName);
            return 0;
        }

        @Override
        public synchronized long getToken() {
            return token;
        }

        @Override
        public synchronized int setSignedToken(String signedToken) {
            // No vendor key is held here, so the signature cannot be verified.
            handshake = -1;
            return -1;
        }

        @Override
        public synchronized int getHandShakeStatus() {
            return handshake;
        }

        @Override
        public int getMemoryBlockSize() {
            return BLOCK_SIZE;
        }

        @Override
        public int getMemoryPositionSize() {
            return POSITION_SIZE;
        }

        @Override
        public synchronized ParcelFileDescriptor getServerWriteDescriptor() {
            return serverWrite == null ? null : new ParcelFileDescriptor(serverWrite.getFileDescriptor());
        }

        @Override
        public synchronized ParcelFileDescriptor getServerReadDescriptor() {
            return serverRead == null ? null : new ParcelFileDescriptor(serverRead.getFileDescriptor());
        }

        @Override
        public synchronized int destroy() {
            recDestroy();
            trackDestroy();
            return 0;
        }

        // ---- device settings ----

        /** The microphones connected (setting stubs.puremic.mics, default 1), less one: the client counts micStatus + 1. */
        @Override
        public int getMicStatus() {
            return Integer.getInteger("stubs.puremic.mics", 1) - 1;
        }

        @Override
        public synchronized int getOutput() {
            return output;
        }

        /** 1 AV (speakers), 2 HDMI. */
        @Override
        public synchronized int setOutput(int output) {
            if (output != 1 && output != 2) {
                return -1;
            }
            this.output = output;
            return 0;
        }

        /** Both outputs are fitted. */
        @Override
        public int isMultipleOutput() {
            return 1;
        }

        @Override
        public String getVersion() {
            return "1.5.0";
        }

        @Override
        public synchronized int getVolume(int type) {
            Integer v = volumes.get(type);
            return v == null ? 50 : v;
        }

        @Override
        public synchronized int setVolume(int type, int value) {
            volumes.put(type, Math.max(0, Math.min(100, value)));
            return 0;
        }

        @Override
        public synchronized int setInputDevice(String deviceId) {
            if (!"USB".equals(deviceId) && !"RC".equals(deviceId)) {
                return -1;
            }
            inputDevice = deviceId;
            return 0;
        }

        @Override
        public synchronized String getSupportInputDevices() {
            return "[{\"id\":\"USB\",\"name\":\"USB\",\"checked\":\"" + ("USB".equals(inputDevice) ? 1 : 0) + "\"},"
                    + "{\"id\":\"RC\",\"name\":\"RC\",\"checked\":\"" + ("RC".equals(inputDevice) ? 1 : 0) + "\"}]";
        }

        // ---- transport ----

        @Override
        public synchronized int pause() {
            paused = true;
            return 0;
        }

        @Override
        public synchronized int resume() {
            paused = false;
            return 0;
        }

        @Override
        public synchronized int pausePlay() {
            playPaused = true;
            return 0;
        }

        @Override
        public synchronized int resumePlay() {
            playPaused = false;
            return 0;
        }

        @Override
        public int recGetMinBuf(int sampleRate, int channels) {
            return sampleRate * channels * 2 / 10;
        }

        @Override
        public int trackGetMinBuf(int sampleRate, int channels) {
            return sampleRate * channels * 2 / 10;
        }

        @Override
        public synchronized int recCreate(int sampleRate, int channels, int bufferSize) {
            if (writeMap == null) {
                return -1;
            }
            releaseRecorder();
            micWrite = 0;
            mixWrite = 0;
            writeSlot(MIC_WRITE_POS, 0);
            writeSlot(MIX_WRITE_POS, 0);
            try {
                int min = AudioRecord.getMinBufferSize(MIC_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, MIC_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, MIC_RATE / 5));
                recorder.startRecording();
            } catch (Exception e) {
                Log.e(TAG, "microphone", e);
                recorder = null;
                return -1;
            }
            startWorker();
            return 0;
        }

        @Override
        public synchronized int recDestroy() {
            releaseRecorder();
            micWrite = 0;
            mixWrite = 0;
            if (writeMap != null) {
                writeSlot(MIC_WRITE_POS, 0);
                writeSlot(MIX_WRITE_POS, 0);
            }
            return 0;
        }

        @Override
        public synchronized int trackCreate(int sampleRate, int channels, int bufferSize) {
            if (writeMap == null || sampleRate <= 0 || channels <= 0) {
                return -1;
            }
            trackRate = sampleRate;
            trackChannels = channels;
            trackRead = 0;
            writeSlot(TRACK_READ_POS, 0);
            // 40 ms of output latency in the device
            writeSlot(LATENCY_POS, sampleRate * channels * 2 / 25);
            startWorker();
            return 0;
        }

        @Override
        public synchronized int trackDestroy() {
            trackRate = 0;
            trackRead = 0;
            if (writeMap != null) {
                writeSlot(TRACK_READ_POS, 0);
            }
            return 0;
        }

        private void releaseRecorder() {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }
                recorder.release();
                recorder = null;
            }
        }

        // ---- the device's clock ----

        private void startWorker() {
            if (worker != null) {
                return;
            }
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    long last = SystemClock.uptimeMillis();
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        long now = SystemClock.uptimeMillis();
                        if (now > last) {
                            tick(Math.min(now - last, 500));
                            last = now;
                        }
                    }
                }
            }, "puremic-device");
            worker.setDaemon(true);
            worker.start();
        }

        /** Advances the device by ms milliseconds of audio. */
        private void tick(long ms) {
            AudioRecord mic;
            int rate;
            int channels;
            synchronized (this) {
                if (paused || playPaused || writeMap == null) {
                    return;
                }
                mic = recorder;
                rate = trackRate;
                channels = trackChannels;
            }
            // the track ring: play what the client has written, at the track's rate
            byte[] track = new byte[0];
            if (rate > 0) {
                int frame = channels * 2;
                long written = readSlot(readMap, TRACK_WRITE_POS);
                long due = rate * ms / 1000 * frame;
                int n = (int) Math.max(0, Math.min(due, written - trackRead));
                n -= n % frame;
                track = readRing(readMap, 0, trackRead, n);
                synchronized (this) {
                    if (trackRate == rate) {
                        trackRead += n;
                        writeSlot(TRACK_READ_POS, trackRead);
                    }
                }
            }
            if (mic == null) {
                return;
            }
            // the microphone ring, and the mix of microphone and track
            short[] pcm = new short[(int) (MIC_RATE * ms / 1000)];
            int got = mic.read(pcm, 0, pcm.length);
            if (got <= 0) {
                return;
            }
            synchronized (this) {
                if (recorder != mic) {
                    return;
                }
                long micRead = readSlot(readMap, MIC_READ_POS);
                if (BLOCK_SIZE - (micWrite - micRead) >= got * 2) {
                    ByteBuffer bytes = ByteBuffer.allocate(got * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    bytes.asShortBuffer().put(pcm, 0, got);
                    writeRing(MIC_BASE, micWrite, bytes.array());
                    micWrite += got * 2;
                    writeSlot(MIC_WRITE_POS, micWrite);
                }
                long mixRead = readSlot(readMap, MIX_READ_POS);
                if (BLOCK_SIZE - (mixWrite - mixRead) >= got * 4) {
                    byte[] mix = mix(pcm, got, track, rate, channels);
                    writeRing(MIX_BASE, mixWrite, mix);
                    mixWrite += mix.length;
                    writeSlot(MIX_WRITE_POS, mixWrite);
                }
            }
        }

        /** 48 kHz stereo: the microphone in both channels plus the track frame at the same time. */
        private static byte[] mix(short[] mic, int count, byte[] track, int rate, int channels) {
            ByteBuffer out = ByteBuffer.allocate(count * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            ByteBuffer in = ByteBuffer.wrap(track).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            int frames = rate > 0 ? track.length / (channels * 2) : 0;
            for (int i = 0; i < count; i++) {
                int left = mic[i];
                int right = mic[i];
                if (frames > 0) {
                    int f = (int) ((long) i * frames / count);
                    left += in.getShort(f * channels * 2);
                    right += in.getShort(f * channels * 2 + (channels > 1 ? 2 : 0));
                }
                out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, left)));
                out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, right)));
            }
            return out.array();
        }

        // ---- shared memory ----

        private static long readSlot(ByteBuffer map, int offset) {
            byte[] slot = new byte[POSITION_SIZE];
            ByteBuffer b = map.duplicate();
            b.position(offset);
            b.get(slot);
            boolean empty = true;
            for (byte c : slot) {
                empty &= c == 0;
            }
            return empty ? 0 : Long.parseLong(new String(slot, StandardCharsets.US_ASCII).trim(), 16);
        }

        private void writeSlot(int offset, long value) {
            byte[] slot = String.format("%0" + POSITION_SIZE + "x", value).getBytes(StandardCharsets.US_ASCII);
            ByteBuffer b = writeMap.duplicate();
            b.position(offset);
            b.put(slot, 0, POSITION_SIZE);
        }

        private static byte[] readRing(ByteBuffer map, int base, long from, int count) {
            byte[] out = new byte[count];
            int pos = (int) (from % BLOCK_SIZE);
            int first = Math.min(count, BLOCK_SIZE - pos);
            ByteBuffer b = map.duplicate();
            b.position(base + pos);
            b.get(out, 0, first);
            if (first < count) {
                b.position(base);
                b.get(out, first, count - first);
            }
            return out;
        }

        private void writeRing(int base, long at, byte[] data) {
            int pos = (int) (at % BLOCK_SIZE);
            int first = Math.min(data.length, BLOCK_SIZE - pos);
            ByteBuffer b = writeMap.duplicate();
            b.position(base + pos);
            b.put(data, 0, first);
            if (first < data.length) {
                b.position(base);
                b.put(data, first, data.length - first);
            }
        }

        void shutdown() {
            Thread w;
            synchronized (this) {
                releaseRecorder();
                trackRate = 0;
                w = worker;
                worker = null;
            }
            if (w != null) {
                w.interrupt();
            }
        }
    }
}
