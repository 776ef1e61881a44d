/*
 * Keeps one process-wide controller that connects PMSongService's static hooks to a listener
 * supplied by the app. createInstance must run before getInstance, which otherwise throws. init
 * then places the key and an internal adapter into PMSongService's static fields, so binder calls
 * reaching the service pass through the adapter to whichever listener is set at that moment. The
 * adapter answers false, null or 0 while no listener is set, and it drops play-status and
 * save-status events. deinit clears the singleton and every static hook; after that,
 * createInstance builds a fresh instance.
 */
package com.garlelin.puremic.aidl.client.control.Original;

import android.content.Context;

import com.garlelin.puremic.aidl.client.util.PlayerLauncher;
import com.garlelin.puremic.aidl.client.util.PlayerMode;
import com.garlelin.puremic.aidl.client.control.BaseController;
import com.garlelin.puremic.aidl.client.entity.RecInfo;
import com.garlelin.puremic.aidl.client.entity.ScoreViewButton;
import com.garlelin.puremic.aidl.client.entity.SongInfo;
import com.garlelin.puremic.aidl.client.listener.IOriginalControllerListener;
import com.garlelin.puremic.aidl.client.listener.IPMSongServiceListener;
import com.garlelin.puremic.aidl.client.service.PMSongService;

/**
 * 原唱控制器
 */
public class OriginalController extends BaseController {

    private static OriginalController sharedInstance = null;
    private IOriginalControllerListener originalControllerListener;
    /**
     * The adapter reads originalControllerListener on every call. A listener set after init
     * therefore takes effect without running init again, and clearing it makes later calls fall
     * back to the defaults.
     */
    private IPMSongServiceListener songServiceListener = new IPMSongServiceListener() {
        // Play status changes stop here and are not passed on to originalControllerListener.
        @Override
        public void onPlayStatusChanged(int isPlay) {
        }

        @Override
        public boolean openSongDialog(int index) {
            return originalControllerListener != null ? originalControllerListener.openSongDialog(index) : false;
        }

        @Override
        public boolean deleteOrderSong(int index) {
            return originalControllerListener != null && originalControllerListener.deleteOrderSong(index);
        }

        @Override
        public boolean topSong(int index) {
            return originalControllerListener != null ? originalControllerListener.topSong(index) : false;
        }

        @Override
        public SongInfo getOrderSongDetailInfo(int index) {
            return originalControllerListener != null ? originalControllerListener.getOrderSongDetailInfo(index) : null;
        }

        @Override
        public SongInfo getOrderSongInfo(int pos) {
            return originalControllerListener != null ? originalControllerListener.getOrderSongInfo(pos) : null;
        }

        @Override
        public int getOrderSongCount() {
            return originalControllerListener != null ? originalControllerListener.getOrderSongCount() : 0;
        }

        @Override
        public void onSaveRecordStatusChanged(int state) {
        }

        @Override
        public String getUrlBySongId(String id) {
            return originalControllerListener != null ? originalControllerListener.getUrlBySongId(id) : null;
        }

        @Override
        public void setPlayingSongInfo(SongInfo songInfo) {
            if (originalControllerListener != null) {
                originalControllerListener.setPlayingSongInfo(songInfo);
            }
        }

        // Key events always report unhandled, whether or not a listener is set.
        @Override
        public boolean onKey(boolean isClick, int id) {
            return false;
        }

        @Override
        public boolean saveRec(RecInfo recInfo) {
            return originalControllerListener != null ? originalControllerListener.saveRec(recInfo) : false;
        }

        @Override
        public boolean uploadRec(RecInfo recInfo) {
            return originalControllerListener != null ? originalControllerListener.uploadRec(recInfo) : false;
        }
    };

    protected OriginalController(Context context, String key) {
        super(context, key);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Every later call returns
     * that instance and ignores its own context and key, until deinit resets it.
     */
    public synchronized static OriginalController createInstance(Context context, String key) {
        if (sharedInstance == null) {
            sharedInstance = new OriginalController(context, key);
        }
        return sharedInstance;
    }

    /**
     * Throws a RuntimeException before createInstance has run, and again after deinit has cleared
     * the instance.
     */
    public static OriginalController getInstance() {
        if (sharedInstance == null) {
            throw new RuntimeException("please creat instance first");
        }
        return sharedInstance;
    }

    public void setOriginalControllerListener(IOriginalControllerListener originalControllerListener) {
        this.originalControllerListener = originalControllerListener;
    }

    /**
     * Passes the context held by BaseController and the button mask holder to PlayerLauncher in
     * Original mode, and returns PlayerLauncher's result unchanged.
     */
    public boolean startPlayer(ScoreViewButton scoreViewButton) {
        return PlayerLauncher.startPlayer(appContext, PlayerMode.Original, scoreViewButton);
    }

    @Override
    public void init() {
        // PMSongService.getSignature signs with this static key. Signatures therefore depend on
        // init having run, and the key is null again after deinit.
        PMSongService.PrivateKey = key;
        PMSongService.pmSongServiceListener = songServiceListener;
    }

    @Override
    public void deinit() {
        // Clearing the singleton makes getInstance throw until createInstance is called again.
        sharedInstance = null;
        this.appContext = null;
        this.key = null;
        PMSongService.PrivateKey = null;
        PMSongService.pmSongServiceListener = null;
        originalControllerListener = null;
    }
}
