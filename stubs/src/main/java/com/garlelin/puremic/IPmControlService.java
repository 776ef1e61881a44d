/*
 * Stand-in for the puremic vendor app's AIDL interface com.garlelin.puremic.IPmControlService (its
 * generated code is not in the repo): the player control service of the vendor's FlowUI player,
 * which the plug-in's FlowUI/ControlService binds to. No service side is stood in: the plug-in's
 * karaoke path does not use FlowUI. In-process binders only.
 */
package com.garlelin.puremic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPmControlService extends IInterface {

    abstract class Stub extends Binder implements IPmControlService {
        private static final String DESCRIPTOR = "com.garlelin.puremic.IPmControlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPmControlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPmControlService ? (IPmControlService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void init(String packageName) throws RemoteException;

    void setTcpPort(int port) throws RemoteException;

    int getCurrentPlayTime() throws RemoteException;

    int getTotalTime() throws RemoteException;

    int getMaxVolume(int type) throws RemoteException;

    int getMinVolume(int type) throws RemoteException;

    int getVolume(int type) throws RemoteException;

    int setVolume(int type, int volume) throws RemoteException;

    int getPlayStatus() throws RemoteException;

    int getScore() throws RemoteException;

    String getVersion() throws RemoteException;

    int getVocal() throws RemoteException;

    int setVocal(int vocal) throws RemoteException;

    int pause() throws RemoteException;

    int play() throws RemoteException;

    int playNext() throws RemoteException;

    int playReservedSong(int index) throws RemoteException;

    int replay() throws RemoteException;

    int saveRecord() throws RemoteException;

    int setMp3ExtInfo(String json) throws RemoteException;

    int setPlayerPosition(int x, int y, int width, int height) throws RemoteException;

    int setPreLoadTime(long time) throws RemoteException;

    int stopPlayer() throws RemoteException;
}
