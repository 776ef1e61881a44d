/*
 * Wraps the AudioController control service behind one shared KaraokeController, so the other
 * plug-in classes reach recording, playback track, volume, output and remote-mic calls through
 * getInstance(). onCreate must run first: it creates and initialises the AudioController with
 * Config.PRIVATE_KEY and registers a listener that pauses the service as soon as it connects.
 * connect and disConnect use the connected flag so that repeated calls act once. The flag set by
 * destroy and cleared by create makes trackGetAvail report -1, so LushiAudioTrack.write finds no
 * room while the track is torn down.
 */
package com.iflytek.ising.lushiplugin;

import android.content.Context;
import android.util.Log;

import com.garlelin.puremic.aidl.client.control.Audio.AudioController;
import com.garlelin.puremic.aidl.client.listener.IAudioControllerListener;

public class KaraokeController {
    /**
     * Created by the first getInstance call and never reset.
     */
    private static KaraokeController sController;
    /**
     * Context saved by onCreate and handed on by connect, disConnect and onDestroy.
     */
    private Context mContext;
    private final String TAG = "KaraokeController";
    /**
     * True between connect and disConnect; each of them checks it so a repeated call does nothing.
     */
    private boolean connected;
    /**
     * Set by destroy and cleared by create; while it is set, trackGetAvail returns -1 instead of
     * asking the service.
     */
    private boolean pasused;

    private KaraokeController() {
    }

    private int init(Context aty, String pkg_name, String clx_name) {
        return 1;
    }

    /**
     * Releases the recorder before the AudioController itself is deinitialised.
     */
    public int deinit(Context aty) {
        AudioController.getInstance().getControlService().recDestroy();
        AudioController.getInstance().deinit();
        Log.e("hyc-shake", "destroy");
        return 0;
    }

    public int recCreate(int sampleRate, int channel, int bufSize) {
        return AudioController.getInstance().getControlService().recCreate(sampleRate,channel,bufSize);
    }

    /**
     * Tears down the recorder, the track and playback through destroy, and always reports 1.
     */
    public int recDestroy() {
        destroy();
        return 1;
    }

    /**
     * The flag is raised before the track is destroyed, so a concurrent write stops seeing free
     * space and keeps polling; create clears it and resumes.
     */
    public void destroy(){
        pasused = true;
        AudioController.getInstance().getControlService().recDestroy();
        AudioController.getInstance().getControlService().trackDestroy();
        AudioController.getInstance().getControlService().pause();
    }

    public static KaraokeController getInstance() {
        if (sController == null) {
            sController = new KaraokeController();
        }
        return sController;
    }

    public int trackGetAvail() {
        // Compared against the write size by LushiAudioTrack.write: -1 never satisfies a size of 0
        // or more.
        return pasused ?  -1  :AudioController.getInstance().getControlService().trackGetAvail();
    }

    public int trackGetLatency() {
        return AudioController.getInstance().getControlService().trackGetLatency();
    }

    public boolean isSuport(Context context) {
        return AudioController.isCanUsePuremicPlayer(context);
    }

    /**
     * Every other method here goes through the AudioController built here. The listener pauses the
     * service on connection, so nothing plays until create or startSing resumes it.
     */
    public void onCreate(Context context) {
        mContext = context;
        AudioController.createInstance(context,Config.PRIVATE_KEY).init();
        AudioController.getInstance().setAudioControllerListener(new IAudioControllerListener() {
            @Override
            public void onServiceConnected() {
                AudioController.getInstance().getControlService().pause();
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    public void connect() {
        if (!connected) {
            connected = true;
            Log.e("hyc-shake","connect");
            init(mContext, "com.garlelin.puremic", "com.garlelin.puremic.PmAudioService");
        }
    }

    public int isMultipleOutput() {
        return AudioController.getInstance().getControlService().isMultipleOutput();
    }

    public void setOutPut(int output) {
        AudioController.getInstance().getControlService().setOutput(output);
    }

    /**
     * Acts only if connect ran since the last disConnect, and then deinitialises through deinit.
     */
    public void disConnect() {
        if (connected) {
            Log.e("hyc-shake","disConnect");
            connected = false;
            deinit(mContext);
        }
    }

    public void create() {
        pasused = false;
        AudioController.getInstance().getControlService().resume();
    }

    /**
     * LushiISingEvent.prepare calls this before it creates the recorder.
     */
    public void startSing() {
        create();
    }

    /**
     * Called on plug-in unload, after LushiISingEvent.endRunning has joined the reader thread.
     */
    public void onDestroy() {
        deinit(mContext);
    }

    /**
     * LushMicophoneController adds 1 to this status to report the mic count.
     */
    public int getMicStatus() {
        Log.e("hyc-getMicStatus",AudioController.getInstance().getControlService().getMicStatus() + "-------");
        return AudioController.getInstance().getControlService().getMicStatus();
    }

    public void setVolume(int type, int value) {
        AudioController.getInstance().getControlService().setVolume(type,value);
    }

    /**
     * LushiAudioTrack treats a result of -1 as failure and retries.
     */
    public int onCreateTrack(int sampleRateInHz, int channelCount, int bufferSize) {
        Log.e("hyc-onCreateTrack", "sampleRate++++" + sampleRateInHz +  "channel++++" + channelCount +"bufSize-----" + bufferSize);
        int success = AudioController.getInstance().getControlService().trackCreate(sampleRateInHz,channelCount,bufferSize);
                Log.e("hyc-shake", success + "success----");
        return success;
    }

    /**
     * Sends size bytes starting at index 0 of data, so LushiAudioTrack passes a copied range when
     * its offset is not 0.
     */
    public int writeData(byte[] data, int size) {
        return AudioController.getInstance().getControlService().write(data, size);
    }

    public int onDestoryTrack() {
        return AudioController.getInstance().getControlService().trackDestroy();
    }

    public boolean getRcMicAvailable() {
        return AudioController.getInstance().getControlService().getRcMicAvailable();
    }

    public boolean rcMicExist() {
        return AudioController.getInstance().getControlService().rcMicExist();
    }

    public boolean setRcMicAvailable(Boolean startable) {
        return AudioController.getInstance().getControlService().setRcMicAvailable(startable);
    }

    /**
     * Used by LushiISingEvent.pause; this calls pausePlay, while destroy calls the service's
     * pause.
     */
    public void pause() {
        AudioController.getInstance().getControlService().pausePlay();
    }

    /**
     * Used by LushiISingEvent.resume; this calls resumePlay, while create calls the service's
     * resume.
     */
    public void resume() {
        AudioController.getInstance().getControlService().resumePlay();
    }

}
