/*
 * Stand-in for the puremic vendor app's AIDL interface com.garlelin.puremic.IPmSongService (its
 * generated code is not in the repo): the song service that a client app hosts (the plug-in's
 * PMSongService) and the vendor's player calls. In-process binders only.
 */
package com.garlelin.puremic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Stub here does only in-process dispatch: unlike an AIDL-generated Stub, it has no onTransact
 * override and no Proxy, so asInterface returns null for a binder from another process, and remote
 * calls reach none of these methods.
 */
public interface IPmSongService extends IInterface {

    abstract class Stub extends Binder implements IPmSongService {
        private static final String DESCRIPTOR = "com.garlelin.puremic.IPmSongService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPmSongService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPmSongService ? (IPmSongService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean openSongDialog(int index) throws RemoteException;

    boolean deleteOrderSong(int index) throws RemoteException;

    String getPackageName() throws RemoteException;

    String getVersion() throws RemoteException;

    Map getOrderSongInfo(int index) throws RemoteException;

    boolean setTopSong(int index) throws RemoteException;

    int getOrderSongCnt() throws RemoteException;

    String getUrlById(String id) throws RemoteException;

    void setPlaySongInfo(String id, String songName, String artist, String path) throws RemoteException;

    Map getPlaySongInfo() throws RemoteException;

    void setPlayerState(int state) throws RemoteException;

    boolean addRecFile(int index, String path, int duration, String songName, String singer) throws RemoteException;

    void addRecSong(int index, String path) throws RemoteException;

    boolean onKey(boolean isClick, int id) throws RemoteException;

    Map getOrderPlaySongInfo(int index) throws RemoteException;

    boolean addRecSongFile(String id, int wavUsedMills, String wavPath, int wavDuration, String songName,
            String singer, int score, String json) throws RemoteException;

    void uploadRecSong(String id, String url) throws RemoteException;

    void onSaveRecordStatusChanged(int status) throws RemoteException;

    void onPlayStatusChanged(int status) throws RemoteException;

    String getSignature(int port) throws RemoteException;
}
