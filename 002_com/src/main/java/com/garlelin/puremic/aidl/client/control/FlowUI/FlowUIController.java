/*
 * Process-wide controller that connects a host app to the remote player. init publishes the key
 * and a song-service listener through PMSongService's static fields, creates the ControlService,
 * and starts SocketServer with a listener that hands incoming mic bytes to the app's
 * IFlowUIControllerListener. deinit undoes each of these steps and clears the singleton. Calls
 * must go createInstance, then init, then startPlayer or getControlService, because controlService
 * is null until init runs. Most song-service callbacks pass through to the app listener when one
 * is set and otherwise return false, 0 or null.
 */
package com.garlelin.puremic.aidl.client.control.FlowUI;

import android.content.Context;

import com.garlelin.puremic.aidl.client.server.SocketServer;
import com.garlelin.puremic.aidl.client.util.PlayerLauncher;
import com.garlelin.puremic.aidl.client.util.PlayerMode;
import com.garlelin.puremic.aidl.client.control.BaseController;
import com.garlelin.puremic.aidl.client.entity.RecInfo;
import com.garlelin.puremic.aidl.client.entity.SongInfo;
import com.garlelin.puremic.aidl.client.exception.PuremicPlayerException;
import com.garlelin.puremic.aidl.client.listener.IFlowUIControllerListener;
import com.garlelin.puremic.aidl.client.listener.IPMSongServiceListener;
import com.garlelin.puremic.aidl.client.service.PMSongService;

public class FlowUIController extends BaseController {
    public static final int PLAY_STATUS_ERROR = -1;
    public static final int PLAY_STATUS_PAUSE = 3;
    public static final int PLAY_STATUS_PLAY = 2;
    public static final int PLAY_STATUS_READY = 0;
    public static final int PLAY_STATUS_STOP = 1;
    public static final int VOCAL_OFF = 0;
    public static final int VOCAL_ON = 1;
    public static final int VOLUME_TYPE_ECHO = 3;
    public static final int VOLUME_TYPE_KEY = 4;
    public static final int VOLUME_TYPE_MIC = 2;
    public static final int VOLUME_TYPE_MUSIC = 1;
    /**
     * Set by createInstance and cleared by deinit; getInstance throws while it is null.
     */
    private static FlowUIController instance;
    private ControlService controlService;
    private IFlowUIControllerListener listener;
    /**
     * Passes the data, offset and count slice on as received; the bytes are dropped while no app
     * listener is set.
     */
    private SocketServer.DataListener micBufferListener = new SocketServer.DataListener() {
        @Override
        public void onRead(byte[] data, int offset, int count) {
            if (FlowUIController.this.listener != null) {
                FlowUIController.this.listener.onAcceptMicBuffer(data, offset, count);
            }
        }
    };
    /**
     * Bridge that init places into PMSongService. openSongDialog, saveRec, topSong, uploadRec and
     * getOrderSongInfo always return false or null, and setPlayingSongInfo does nothing, whatever
     * listener is set.
     */
    private IPMSongServiceListener songServiceListener = new IPMSongServiceListener() {
        @Override
        public boolean deleteOrderSong(int which) {
            if (FlowUIController.this.listener != null) {
                return FlowUIController.this.listener.deleteOrderSong(which);
            }
            return false;
        }

        @Override
        public int getOrderSongCount() {
            if (FlowUIController.this.listener != null) {
                return FlowUIController.this.listener.getOrderSongCount();
            }
            return 0;
        }

        @Override
        public SongInfo getOrderSongDetailInfo(int songId) {
            if (FlowUIController.this.listener != null) {
                return FlowUIController.this.listener.getOrderSongDetailInfo(songId);
            }
            return null;
        }

        @Override
        public SongInfo getOrderSongInfo(int position) {
            return null;
        }

        @Override
        public String getUrlBySongId(String songId) {
            if (FlowUIController.this.listener != null) {
                return FlowUIController.this.listener.getUrlBySongId(songId);
            }
            return null;
        }

        @Override
        public boolean onKey(boolean down, int keyCode) {
            if (FlowUIController.this.listener != null) {
                return FlowUIController.this.listener.onKey(down, keyCode);
            }
            return false;
        }

        @Override
        public void onPlayStatusChanged(int status) {
            if (FlowUIController.this.listener != null) {
                FlowUIController.this.listener.onPlayStatusChanged(status);
            }
        }

        @Override
        public void onSaveRecordStatusChanged(int status) {
            if (FlowUIController.this.listener != null) {
                FlowUIController.this.listener.onSaveRecordStatusChanged(status);
            }
        }

        @Override
        public boolean openSongDialog(int which) {
            return false;
        }

        @Override
        public boolean saveRec(RecInfo recInfo) {
            return false;
        }

        @Override
        public void setPlayingSongInfo(SongInfo songInfo) {
        }

        @Override
        public boolean topSong(int pos) {
            return false;
        }

        @Override
        public boolean uploadRec(RecInfo recInfo) {
            return false;
        }
    };

    protected FlowUIController(Context context, String key) {
        super(context, key);
    }

    /**
     * Only the first call's context and key are used. Later calls return the existing instance
     * until deinit clears it.
     */
    public static synchronized FlowUIController createInstance(Context context, String key) {
        if (instance == null) {
            instance = new FlowUIController(context, key);
        }
        return instance;
    }

    public static FlowUIController getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new PuremicPlayerException("please create instance first");
    }

    @Override
    public void deinit() {
        // Throws NullPointerException if init never ran, because controlService is only created
        // there.
        this.controlService.unbind();
        this.controlService = null;
        instance = null;
        this.appContext = null;
        this.key = null;
        PMSongService.PrivateKey = null;
        PMSongService.pmSongServiceListener = null;
        this.listener = null;
        // The listener is removed before the server stops, so no late buffer is passed on.
        SocketServer.getInstance().setListener(null);
        SocketServer.getInstance().stopServer();
    }

    public ControlService getControlService() {
        return this.controlService;
    }

    @Override
    public void init() {
        // The key and listener are static fields on PMSongService, so only one controller at a
        // time holds them; deinit sets both back to null.
        PMSongService.PrivateKey = this.key;
        PMSongService.pmSongServiceListener = this.songServiceListener;
        this.controlService = new ControlService(this.appContext);
        SocketServer.getInstance().setListener(this.micBufferListener);
        SocketServer.getInstance().startServer();
    }

    public void setFlowUIControllerListener(IFlowUIControllerListener listener) {
        this.listener = listener;
    }

    public boolean startPlayer() {
        // bind runs whatever the launch result is, so binding begins as soon as the launch is
        // requested. The value returned is the launcher's alone.
        boolean result = PlayerLauncher.startPlayer(this.appContext, PlayerMode.FlowUI, null);
        this.controlService.bind();
        return result;
    }
}
