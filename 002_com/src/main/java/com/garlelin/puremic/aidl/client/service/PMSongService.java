/*
 * A bound Android service whose onBind hands out one IPmSongService stub to remote callers. Each
 * stub method reads the static pmSongServiceListener at call time; OriginalController.init
 * installs it. The methods build SongInfo or RecInfo objects from flat parameters, pass them to
 * the listener, and convert any SongInfo returned into a map through parseToMap. When no listener
 * is set, most methods return false, 0 or an empty map. getSignature signs the requested port with
 * the static PrivateKey through RsaSigner.
 */
package com.garlelin.puremic.aidl.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.garlelin.puremic.IPmSongService;
import com.garlelin.puremic.aidl.client.util.RsaSigner;
import com.garlelin.puremic.aidl.client.entity.RecInfo;
import com.garlelin.puremic.aidl.client.entity.SongInfo;
import com.garlelin.puremic.aidl.client.listener.IPMSongServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制器服务，由Aidl连接控制，把歌曲播放、点歌列表和录音等调用通过回调交给原唱界面
 */
public class PMSongService extends Service {
    /**
     * Returned to remote callers by getVersion.
     */
    private final String VERSION = "1";

    /**
     * Both fields are static and shared with OriginalController. They can therefore be set or
     * cleared before or after binding, and each binder call sees their current values.
     */
    public static IPMSongServiceListener pmSongServiceListener;
    public static String PrivateKey;

    /**
     * Aidl调用入口
     */
    private IPmSongService.Stub mBinder = new IPmSongService.Stub() {

        @Override
        public boolean openSongDialog(int index) throws RemoteException {
            if (pmSongServiceListener != null) {
                pmSongServiceListener.openSongDialog(index);
            }
            return false;
        }

        @Override
        public boolean deleteOrderSong(int pos) throws RemoteException {
            return pmSongServiceListener != null ? pmSongServiceListener.deleteOrderSong(pos) : false;
        }

        // Returns this service's own package name, not the caller's.
        @Override
        public String getPackageName() throws RemoteException {
            return PMSongService.this.getPackageName();
        }

        @Override
        public String getVersion() throws RemoteException {
            return VERSION;
        }

        // Returns an empty HashMap rather than null when there is no listener or the listener has
        // no song at pos, so remote callers always receive a map.
        @Override
        public Map getOrderSongInfo(int pos) throws RemoteException {
            SongInfo songInfo = pmSongServiceListener != null ? pmSongServiceListener.getOrderSongInfo(pos) : null;
            return songInfo != null ? songInfo.parseToMap() : new HashMap<>();
        }

        // Passes the position to the listener's topSong and returns its answer, or false when no
        // listener is set.
        @Override
        public boolean setTopSong(int pos) throws RemoteException {
            return pmSongServiceListener != null ? pmSongServiceListener.topSong(pos) : false;
        }

        @Override
        public int getOrderSongCnt() throws RemoteException {
            return pmSongServiceListener != null ? pmSongServiceListener.getOrderSongCount() : 0;
        }

        @Override
        public String getUrlById(String id) throws RemoteException {
            if (pmSongServiceListener != null) {
                pmSongServiceListener.getUrlBySongId(id);
            }
            return "";
        }

        // Builds a SongInfo from id, name and artist and stores path as its url. Nothing is built
        // when no listener is set.
        @Override
        public void setPlaySongInfo(String id, String songName, String artist, String path) throws RemoteException {
            if (pmSongServiceListener != null) {
                SongInfo songInfo = new SongInfo(id, songName, artist);
                songInfo.setUrl(path);
                pmSongServiceListener.setPlayingSongInfo(songInfo);
            }
        }

        @Override
        public Map getPlaySongInfo() throws RemoteException {
            return new HashMap<>();
        }

        @Override
        public void setPlayerState(int state) throws RemoteException {

        }

        @Override
        public boolean addRecFile(int index, String path, int duration, String songName, String singer) throws RemoteException {
            return false;
        }

        @Override
        public void addRecSong(int index, String path) throws RemoteException {

        }

        // Passes key events to the listener. With OriginalController's adapter installed, this
        // returns false.
        @Override
        public boolean onKey(boolean isClick, int id) throws RemoteException {
            return pmSongServiceListener != null ? pmSongServiceListener.onKey(isClick, id) : false;
        }

        // Uses the detail lookup, getOrderSongDetailInfo, rather than getOrderSongInfo, and
        // applies the same empty-map fallback.
        @Override
        public Map getOrderPlaySongInfo(int pos) throws RemoteException {
            SongInfo songInfo = pmSongServiceListener != null ? pmSongServiceListener.getOrderSongDetailInfo(pos) : null;
            return songInfo != null ? songInfo.parseToMap() : new HashMap<>();
        }

        // Maps the parameters onto RecInfo: wavUsedMills becomes beforeRecordTime, wavPath becomes
        // recUrl, wavDuration becomes duration and json becomes param. It returns the listener's
        // saveRec result, or false when no listener is set.
        @Override
        public boolean addRecSongFile(String id, int wavUsedMills, String wavPath, int wavDuration, String songName, String singer, int score, String json) throws RemoteException {
            boolean saveRec = false;
            if (pmSongServiceListener != null) {
                RecInfo recInfo = new RecInfo();
                recInfo.setId(id);
                recInfo.setSongName(songName);
                recInfo.setSinger(singer);
                recInfo.setBeforeRecordTime(wavUsedMills);
                recInfo.setRecUrl(wavPath);
                recInfo.setDuration(wavDuration);
                recInfo.setScore(score);
                recInfo.setParam(json);
                saveRec = pmSongServiceListener.saveRec(recInfo);
            }
            return saveRec;

        }

        // Only id and recUrl are filled in, and the listener's boolean result is not returned
        // because this method returns void.
        @Override
        public void uploadRecSong(String id, String url) throws RemoteException {
            if (pmSongServiceListener != null) {
                RecInfo recInfo = new RecInfo();
                recInfo.setId(id);
                recInfo.setRecUrl(url);
                pmSongServiceListener.uploadRec(recInfo);
            }
        }

        // Passes the save status on as-is. OriginalController's adapter ignores it.
        @Override
        public void onSaveRecordStatusChanged(int status) throws RemoteException {
            if (pmSongServiceListener != null){
                pmSongServiceListener.onSaveRecordStatusChanged(status);
            }
        }

        @Override
        public void onPlayStatusChanged(int status) throws RemoteException {
            if (pmSongServiceListener != null) {
                pmSongServiceListener.onPlayStatusChanged(status);
            }
        }

        // The port becomes its decimal text, so 8080 is signed as "8080". The key is PrivateKey,
        // which stays null until OriginalController.init has run.
        @Override
        public String getSignature(int port) throws RemoteException {
            return RsaSigner.sign(port + "", PrivateKey);
        }
    };

    /**
     * Every bind receives the same stub instance, created once with the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
