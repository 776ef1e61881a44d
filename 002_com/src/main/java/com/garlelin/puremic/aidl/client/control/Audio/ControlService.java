/*
 * Client side of a bound remote audio service: it binds on construction and, once connected,
 * fetches block and position sizes, maps two shared memory files and exposes playback, recording,
 * volume and input-device calls. Remote calls go through getService, which rebinds when no
 * connection is held; each wrapper returns a fixed fallback value when the service is missing or
 * throws. Audio data moves through ring buffers in the shared files: the service fills the mix and
 * mic rings, which readMixData and readMicData drain, and write fills the track ring. Ring
 * counters sit in fixed slots as zero-padded hex text, and this class writes only slots in
 * serverReadFile while reading the service's counters from serverWriteFile.
 */
package com.garlelin.puremic.aidl.client.control.Audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.garlelin.puremic.IPmAudioService;
import com.garlelin.puremic.aidl.client.util.memory.MemoryFileFactory;
import com.garlelin.puremic.aidl.client.util.PuremicLog;
import com.garlelin.puremic.aidl.client.util.RsaSigner;
import com.garlelin.puremic.aidl.client.entity.InputDeviceInfo;
import com.garlelin.puremic.aidl.client.exception.PuremicPlayerException;
import com.garlelin.puremic.aidl.client.listener.IAudioControllerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ControlService {
    private final int readMode = 1;
    private final int writeMode = 2;

    private String token;
    private Context context;
    /**
     * 音频相关
     */
    private int blockSize;
    /**
     * Width in bytes of each counter slot; a counter is stored as this many hex characters.
     */
    private int positionSize;

    /**
     * Offsets into serverWriteFile set by initOffsets: mix ring at 0, mic ring after it, then four
     * slots for track read, mix write, mic write and latency.
     */
    private int mixBase;
    private int micBase;
    private int trackReadPos;
    private int mixWritePos;
    private int micWritePos;
    private int latencyPos;
    /**
     * Bytes mapped for serverWriteFile: two rings plus four slots.
     */
    private int serverWriteSize;

    /**
     * Offsets into serverReadFile: track ring at 0, then slots for track write, mix read and mic
     * read.
     */
    private int trackWriteOffset;
    private int trackWritePos;
    private int mixReadPos;
    private int micReadPos;
    /**
     * Bytes mapped for serverReadFile: one ring plus three slots.
     */
    private int serverReadSize;

    private int recPosition = 0;
    private int trackPosition = 0;

    /**
     * Filled by the service and only read here; null until connected and again after disconnect or
     * release.
     */
    private MemoryFile serverWriteFile;
    /**
     * Written by this client; it also holds the mix and mic read counters, so writePosition
     * targets only this file.
     */
    private MemoryFile serverReadFile;

    /**
     * Scratch buffer of positionSize bytes shared by readPosition, guarded by bufferLock.
     */
    private byte[] positionBuffer;


    /**
     * True while a bind is pending so bindService does not bind twice; cleared on every outcome of
     * onServiceConnected and on disconnect.
     */
    private boolean binding = false;
    private Object bufferLock = new Object();
    /**
     * Held by both readMicData and readMixData, so the two reads never run at the same time.
     */
    private Object micLock = new Object();
    /**
     * Set only after offsets and file mapping are done; getService treats null as not connected.
     */
    private IPmAudioService remoteService;
    private IAudioControllerListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PuremicLog.log("audio control service onServiceConnected");
            IPmAudioService tmp = IPmAudioService.Stub.asInterface(service);
            try {
                if (tmp != null) {
                    // Registers this package, then signs the service-issued token with the key and
                    // passes the result back; a RemoteException here skips the rest and leaves
                    // remoteService unset.
                    tmp.create(context.getPackageName());
                    tmp.setSignedToken(RsaSigner.sign(String.valueOf(tmp.getToken()), token));

                    // Offsets must be computed before mapping, because initOffsets sets
                    // serverWriteSize and serverReadSize.
                    int blockSize = tmp.getMemoryBlockSize();
                    int positionSize = tmp.getMemoryPositionSize();
                    initOffsets(blockSize, positionSize);
                    // Each file is mapped only once per connection.
                    if (serverWriteFile == null) {
                        ParcelFileDescriptor fd = tmp.getServerWriteDescriptor();
                        if (fd != null) {
                            serverWriteFile = MemoryFileFactory.create(fd, serverWriteSize, 3);
                        }
                    }

                    if (serverReadFile == null) {
                        ParcelFileDescriptor fd = tmp.getServerReadDescriptor();
                        if (fd != null) {
                            serverReadFile = MemoryFileFactory.create(fd, serverReadSize, 3);
                        }
                    }

                    // Assigned only after mapping, so getService returns a service only once the
                    // files have been set up (a null descriptor leaves that file null).
                    remoteService = tmp;
                    binding = false;
                } else {
                    PuremicLog.log("onServiceConnected, mControlService == null");
                    binding = false;
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                binding = false;
                return;
            }
            // Runs on the main thread after one second.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onServiceConnected();
                    }
                }
            }, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PuremicLog.log("audio control service onServiceDisconnected");
            // Closing and nulling both files lets the next connection map them again with that
            // connection's sizes; the listener is called at once here, unlike the delayed
            // connected callback.
            remoteService = null;
            binding = false;
            if (serverWriteFile != null) {
                serverWriteFile.close();
                serverWriteFile = null;
            }
            if (serverReadFile != null) {
                serverReadFile.close();
                serverReadFile = null;
            }
            if (listener != null) {
                listener.onServiceDisconnected();
            }
        }
    };

    /**
     * Binds immediately; until onServiceConnected runs, remote calls return their fallbacks and
     * ring reads see zero counters.
     */
    protected ControlService(Context context, String key) {
        this.context = context;
        this.token = key;
        bindService();
    }

    protected void release() {
        PuremicLog.log("audio control service release");
        // Ends the remote session before unbinding.
        if (remoteService != null) {
            try {
                remoteService.destroy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        context.unbindService(serviceConnection);
        // Files are closed here directly, as unbindService does not deliver onServiceDisconnected.
        if (serverWriteFile != null) {
            serverWriteFile.close();
            serverWriteFile = null;
        }
        if (serverReadFile != null) {
            serverReadFile.close();
            serverReadFile = null;
        }
        token = null;
        context = null;
    }

    protected void setListener(IAudioControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the latency slot written by the service; gives 0 when serverWriteFile is null.
     */
    public int getDelayTime() {
        PuremicLog.log("audio control service, getDelay");
        return readPosition(serverWriteFile, latencyPos);
    }

    public int getHandShakeStatus() {
        PuremicLog.log("audio control service, getHandShakeStatus");
        // -1 is returned when no service is available or the call throws.
        int handshake = -1;
        IPmAudioService puremicPlayer = getService();
        if (puremicPlayer != null) {
            try {
                handshake = puremicPlayer.getHandShakeStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return handshake;
    }

    /**
     * Bytes waiting in the mic ring: if write is behind read it counts as wrapped, e.g. blockSize
     * 4096, read 4000, write 100 gives 4096 - 4000 + 100 = 196.
     */
    public int getMicDataSize() {
        int read = readPosition(serverReadFile, micReadPos);
        int write = readPosition(serverWriteFile, micWritePos);
        int size = 0;
        if (write >= read) {
            size = write - read;
        } else {
            size = blockSize - read + write;
        }
        return size;
    }

    public int getMicStatus() {
        PuremicLog.log("audio control service, getMicStatus");
        // Fallback -1 when the service is unavailable or the call throws.
        int status = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                status = service.getMicStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Same computation as getMicDataSize, on the mix ring's counters.
     */
    public int getMixDataSize() {
        int read = readPosition(serverReadFile, mixReadPos);
        int write = readPosition(serverWriteFile, mixWritePos);
        int size = 0;
        if (write >= read) {
            size = write - read;
        } else {
            size = blockSize - read + write;
        }
        return size;
    }

    public int getOutput() {
        PuremicLog.log("audio control service, getOutput");
        // Fallback 2 when no service answers.
        int output = 2;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                output = service.getOutput();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Returns the checked flag of the first device that reports isRC, and false when there are no
     * devices or none is RC.
     */
    public boolean getRcMicAvailable() {
        PuremicLog.log("audio control service, getRcMicAvailable");
        List<InputDeviceInfo> devices = this.getInputDevices();
        if (devices.size() > 0) {
            for (InputDeviceInfo info : devices) {
                if (info.isRC()) {
                    PuremicLog.log("audio control service, getRcMicAvailable, isRc:" + info.isRC());
                    return info.isChecked();
                }
            }
            PuremicLog.log("audio control service, getRcMicAvailable: no rc mic");
            return false;
        }
        PuremicLog.log("audio control service, getRcMicAvailable: false, devices count <= 0");
        return false;
    }

    public String getVersion() {
        PuremicLog.log("audio control service, getVersion");
        // Null when the service is unavailable or the call throws.
        String versionStr = null;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                versionStr = service.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return versionStr;
    }

    public int getVolume(int type) {
        PuremicLog.log("audio control service, getVolume=" + type);
        // Fallback 0 when no service answers.
        int volume = 0;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                volume = service.getVolume(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return volume;
    }

    public int isMultipleOutput() {
        PuremicLog.log("audio control service, isMultipleOutput");
        // Fallback 0 when no service answers.
        int multipleStatus = 0;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                multipleStatus = service.isMultipleOutput();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return multipleStatus;
    }

    public int pause() {
        PuremicLog.log("audio control service, pause");
        // Fallback -1; the same holds for pausePlay, resume and resumePlay.
        int pause = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                pause = service.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pause;
    }

    public int pausePlay() {
        PuremicLog.log("audio control service, pausePlay");
        int pause = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                pause = service.pausePlay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pause;
    }

    /**
     * True as soon as any listed input device reports isRC, whatever its checked flag.
     */
    public boolean rcMicExist() {
        PuremicLog.log("audio control service, rcMicExist");
        List<InputDeviceInfo> devices = this.getInputDevices();
        boolean result = false;
        for (InputDeviceInfo deviceInfo : devices) {
            if (deviceInfo.isRC()) {
                result = true;
                PuremicLog.log("audio control service, rcMicExist:" + result);
                return result;
            }
        }
        PuremicLog.log("audio control service, rcMicExist:" + result);
        return result;
    }

    /**
     * Copies up to data.length bytes from the mic ring into data and returns the count; 0 when the
     * file is missing, nothing is waiting or the copy throws, and a null array throws.
     */
    public int readMicData(byte[] data) {
        synchronized (micLock) {
            if (data != null) {
                if (serverWriteFile == null) {
                    PuremicLog.log("readMicData, FileServerWrite is null");
                    return 0;
                }
                int readValiedDataSize = 0;
                // Counters grow without wrapping; the ring index is taken modulo blockSize below.
                int micReadPos = readPosition(serverReadFile, this.micReadPos);
                int microWritePos = readPosition(serverWriteFile, this.micWritePos);
                // Never more than the caller's array or than the bytes written but not yet read.
                int validCount = Math.min(data.length, microWritePos - micReadPos);
                if (validCount > 0) {//有可读数据
                    try{
                        // A copy past the ring end is split, e.g. blockSize 4096, read 4000,
                        // validCount 200: 96 bytes from micBase + 4000, then 104 from micBase.
                        int position = micReadPos % blockSize;

                        if (position + validCount > blockSize) {
                            int oldSize = blockSize - position;
                            int newSize = validCount - oldSize;
                            serverWriteFile.readBytes(data, micBase + position, 0, oldSize);
                            serverWriteFile.readBytes(data, micBase, oldSize, newSize);
                        } else {
                            serverWriteFile.readBytes(data, micBase + position, 0, validCount);
                        }
                        // Publishing the advanced read counter frees the space for the service; it
                        // is skipped if the copy throws, so the same bytes are read again next
                        // time.
                        writePosition(this.micReadPos, micReadPos + validCount);
                        readValiedDataSize = validCount;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return readValiedDataSize;
            } else {
                throw new PuremicPlayerException("readMicData中data不能为null");
            }
        }
    }

    /**
     * Mix-ring twin of readMicData, using mixBase and the mix counters under the same micLock.
     */
    public int readMixData(byte[] data) {
        synchronized (micLock) {
            if (data != null) {
                if (serverWriteFile == null) {
                    return 0;
                }
                int readValiedDataSize = 0;
                int mixReadPos = readPosition(serverReadFile, this.mixReadPos);
                int mixWritePos = readPosition(serverWriteFile, this.mixWritePos);
                int validCount = Math.min(data.length, mixWritePos - mixReadPos);
                if (validCount > 0) {
                    try{
                        int position = mixReadPos % blockSize;
                        if (position + validCount > blockSize) {
                            int oldSize = blockSize - position;
                            int newSize = validCount - oldSize;
                            serverWriteFile.readBytes(data, mixBase + position, 0, oldSize);
                            serverWriteFile.readBytes(data, mixBase, oldSize, newSize);
                        } else {
                            serverWriteFile.readBytes(data, mixBase + position, 0, validCount);
                        }
                        writePosition(this.mixReadPos, mixReadPos + validCount);
                        readValiedDataSize = validCount;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return readValiedDataSize;
            } else {
                throw new PuremicPlayerException("readMixData中data不能为null");
            }
        }
    }

    /**
     * Both read counters and the local positions are reset before asking the service to create the
     * recorder; the resets do nothing while serverReadFile is null.
     */
    public int recCreate(int sampleRate, int channels, int bufsize) {
        PuremicLog.log("audio control service, recCreate, sampleRate=" + sampleRate + ", channel=" + channels + ", bufSize=" + bufsize);
        this.writePosition(micReadPos, 0);
        this.writePosition(mixReadPos, 0);
        this.recPosition = 0;
        this.trackPosition = 0;
        int recCreate = -1;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                recCreate = service.recCreate(sampleRate, channels, bufsize);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return recCreate;
    }

    /**
     * Resets the same counters as recCreate, then asks the service to destroy the recorder; -1 if
     * unavailable.
     */
    public int recDestroy() {
        PuremicLog.log("audio control service, recDestroy");
        this.writePosition(micReadPos, 0);
        this.writePosition(mixReadPos, 0);
        this.recPosition = 0;
        this.trackPosition = 0;
        int recDestroy = -1;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                recDestroy = service.recDestroy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return recDestroy;
    }

    public int recGetMinBuf(int sampleRate, int channels) {
        PuremicLog.log("audio control service, recGetMinBuf, sampleRate=" + sampleRate + ", channel=" + channels);
        // Fallback 0 when no service answers.
        int recGetMin = 0;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                recGetMin = service.recGetMinBuf(sampleRate, channels);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return recGetMin;
    }

    public int resume() {
        PuremicLog.log("audio control service, resume");
        int resume = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                resume = service.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return resume;
    }

    public int resumePlay() {
        PuremicLog.log("audio control service, resumPlay");
        int pause = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                pause = service.resumePlay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pause;
    }

    public int setOutput(int output) {
        PuremicLog.log("audio control service, setOutput, output=" + output);
        // Fallback -1 when no service answers.
        int result = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                result = service.setOutput(output);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * true selects device id "RC", false selects "USB"; success means the service returned 0.
     */
    public boolean setRcMicAvailable(boolean available) {
        PuremicLog.log("audio control service, setRcMicAvailable, available=" + available);
        String deviceId = available ? "RC" : "USB";
        int result = this.setInputDevice(deviceId);
        return result == 0;
    }

    public int setVolume(int type, int value) {
        PuremicLog.log("audio control service, setVolume: type=" + type + ", vol=" + value);
        // Fallback -1 when no service answers.
        int volume = -1;
        IPmAudioService service = getService();
        if (service != null) {
            try {
                volume = service.setVolume(type, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return volume;
    }

    public int trackCreate(int sampleRate, int channels, int bufsize) {
        PuremicLog.log("audio control service, trackCreate， sampleRate=" + sampleRate + ", channel=" + channels + ", bufSize=" + bufsize);
        // The track write counter restarts at 0 before the remote track is created.
        this.writePosition(this.trackWritePos, 0);
        int result = -1;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                result = service.trackCreate(sampleRate, channels, bufsize);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Resets the track write counter, then asks the service to destroy the track; -1 if
     * unavailable.
     */
    public int trackDestroy() {
        PuremicLog.log("audio control service, trackDestroy");
        this.writePosition(this.trackWritePos, 0);
        int result = -1;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                result = service.trackDestroy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Free space in the track ring, e.g. blockSize 4096, read 2000, write 5000 gives 2000 + (4096
     * - 5000) = 1096, matching the check in write.
     */
    public int trackGetAvail() {
        int readPos = readPosition(this.serverWriteFile, this.trackReadPos);
        int writePos = readPosition(this.serverReadFile, this.trackWritePos);
        return readPos + (blockSize - writePos);
    }

    /**
     * Service latency plus bytes written to the track ring but not yet consumed, e.g. delay 300,
     * write 5000, read 2000 gives 3300.
     */
    public int trackGetLatency() {
        int delay = readPosition(this.serverWriteFile, this.latencyPos);
        int readPos = readPosition(this.serverWriteFile, this.trackReadPos);
        int writePos = readPosition(this.serverReadFile, this.trackWritePos);
        return (delay + writePos) - readPos;
    }

    public int trackGetMinBuf(int sampleRate, int channels) {
        PuremicLog.log("audio control service, trackGetMinBuf， sampleRate=" + sampleRate + ", channel=" + channels);
        // Fallback 0 when no service answers.
        int minBuf = 0;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                minBuf = service.trackGetMinBuf(sampleRate, channels);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return minBuf;
    }

    /**
     * Puts size bytes from data into the track ring; returns 0 on success, -1 when a file or data
     * is null, -2 when the ring lacks room, -3 when the copy throws.
     */
    public int write(byte[] data, int size) {
        if (this.serverWriteFile != null && this.serverReadFile != null && data != null) {
            int read = readPosition(this.serverWriteFile, this.trackReadPos);
            int write = readPosition(this.serverReadFile, this.trackWritePos);
            // Free bytes: with blockSize 4096, write 5000 and read 2000, 3000 are queued and 1096
            // are free.
            int samples = this.blockSize - (write - read);
            if (samples >= size) {
                try{
                    int position = write % blockSize;
                    // Same split as in readMicData, e.g. position 4000 and size 200 write 96 bytes
                    // at the ring end and 104 at its start.
                    if (position + size > blockSize) {
                        int oldSize = this.blockSize - position;
                        int newSize = size - oldSize;
                        this.serverReadFile.writeBytes(data, 0, this.trackWriteOffset + position, oldSize);
                        this.serverReadFile.writeBytes(data, oldSize, this.trackWriteOffset, newSize);
                    } else {
                        this.serverReadFile.writeBytes(data, 0, this.trackWriteOffset + position, size);
                    }
                    // The write counter is advanced only after the bytes are in place, so the
                    // service never reads a half-written span.
                    this.writePosition(this.trackWritePos, write + size);
                    return 0;
                }catch (Exception e){
                    e.printStackTrace();
                    PuremicLog.log("write fail -3");
                    return -3;
                }
            } else {
                PuremicLog.log("left buffer is small, wirte fail -2");
                return -2;
            }
        } else {
            PuremicLog.log("write fail -1");
            return -1;
        }
    }

    /**
     * Parses the hex counter stored at offset in file; returns 0 when file is null or the read
     * throws.
     */
    private int readPosition(MemoryFile file, int offset) {
        int position = 0;
        if (file == null) {
            return position;
        } else {
            try {
                synchronized (this.bufferLock) {
                    if (this.positionBuffer == null) {
                        this.positionBuffer = new byte[this.positionSize];
                    }
                    file.readBytes(this.positionBuffer, offset, 0, this.positionBuffer.length);
                    int sum = 0;
                    byte[] buffer = this.positionBuffer;
                    int length = buffer.length;

                    for (int index = 0; index < length; ++index) {
                        sum += buffer[index];
                    }

                    // an all-zero slot means the position was never written
                    if (sum != 0) {
                        String positionStr = new String(this.positionBuffer);
                        // The slot holds hex text, e.g. positionSize 8 and text 0000012c give 300.
                        position = Integer.parseInt(positionStr, 16);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return position;
        }
    }

    /**
     * Fallback -1 when no service answers.
     */
    private int setInputDevice(String device) {
        PuremicLog.log("audio control service, setInputDevice");
        int result = -1;
        IPmAudioService service = this.getService();
        if (service != null) {
            try {
                result = service.setInputDevice(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Example with blockSize 4096 and positionSize 8: serverWriteFile has mix at 0, mic at 4096,
     * slots at 8192, 8200, 8208, 8216 and size 8224; serverReadFile has track at 0, slots at 4096,
     * 4104, 4112 and size 4120.
     */
    private void initOffsets(int size, int positionSize) {
        this.blockSize = size;
        this.positionSize = positionSize;
        this.mixBase = 0;
        this.micBase = this.blockSize;
        this.trackReadPos = this.blockSize * 2;
        this.mixWritePos = this.trackReadPos + this.positionSize;
        this.micWritePos = this.mixWritePos + this.positionSize;
        this.latencyPos = this.micWritePos + this.positionSize;
        this.serverWriteSize = this.blockSize * 2 + this.positionSize * 4;
        this.trackWriteOffset = 0;
        this.trackWritePos = this.blockSize;
        this.mixReadPos = this.trackWritePos + this.positionSize;
        this.micReadPos = this.mixReadPos + this.positionSize;
        this.serverReadSize = this.blockSize + this.positionSize * 3;
    }

    /**
     * Builds one InputDeviceInfo per entry of the service's JSON array; the list is empty when no
     * service answers, and any exception stops parsing and keeps the entries already added.
     */
    private List<InputDeviceInfo> getInputDevices() {
        PuremicLog.log("audio control service, getInputDevices");

        List<InputDeviceInfo> list = new ArrayList<InputDeviceInfo>();

        IPmAudioService service = getService();
        if (service != null) {
            try {
                String devices = service.getSupportInputDevices();

                JSONArray deviceArray = new JSONArray(new JSONTokener(devices));
                for (int i = 0; i < deviceArray.length(); i++) {
                    JSONObject deviceJson = deviceArray.optJSONObject(i);
                    InputDeviceInfo device = new InputDeviceInfo();
                    device.setId(deviceJson.optString("id"));
                    device.setName(deviceJson.optString("name"));
                    // Only the string "1" counts as checked.
                    device.setChecked("1".equals(deviceJson.optString("checked")));
                    list.add(device);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PuremicLog.log("audio control service, getInputDevices:size=" + list.size());
        return list;
    }

    /**
     * Stores position as zero-padded hex text at offset in serverReadFile; does nothing when that
     * file is null.
     */
    private void writePosition(int offset, int position) {
        if (this.serverReadFile != null) {
            try {
                synchronized (this.bufferLock) {
                    // e.g. positionSize 8 and position 300 give the text 0000012c, filling the
                    // slot exactly.
                    byte[] bytes = String.format("%0" + this.positionSize + "x", new Object[]{position}).getBytes();
                    if (this.positionBuffer == null) {
                        this.positionBuffer = new byte[this.positionSize];
                    }
                    this.serverReadFile.writeBytes(bytes, 0, offset, bytes.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * When no connection is held, starts a bind, sleeps one second and returns whatever
     * remoteService holds then, which may still be null.
     */
    private IPmAudioService getService() {
        IPmAudioService service = null;
        if (this.remoteService == null) {
            PuremicLog.log("audio control service, mControlService == null, bind again");
            this.bindService();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            service = this.remoteService;
        } else {
            service = this.remoteService;
        }

        return service;
    }

    private void bindService() {
        // Skips the bind while an earlier one is still pending.
        if (!this.binding) {
            this.binding = true;
            Intent intent = new Intent("com.garlelin.puremic.PmAudioService");
            intent.setPackage("com.garlelin.puremic");
            this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
}
