/*
 * Stand-in for the puremic vendor's AIDL interface com.garlelin.puremic.IPmAudioService (the audio
 * service of the karaoke device's vendor app; its generated code is not in the repo): the calls the
 * plug-in's Audio/ControlService makes. PmAudioService beside it implements the service side.
 */
package com.garlelin.puremic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IPmAudioService extends IInterface {

    /** Binder side of the interface, as the AIDL compiler shapes it. */
    abstract class Stub extends Binder implements IPmAudioService {
        private static final String DESCRIPTOR = "com.garlelin.puremic.IPmAudioService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the service object of a binder from this process. This stand-in carries no
         * transaction proxy, so a binder of another process gives null.
         */
        public static IPmAudioService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPmAudioService ? (IPmAudioService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int create(String packageName) throws RemoteException;

    long getToken() throws RemoteException;

    int setSignedToken(String signedToken) throws RemoteException;

    int getHandShakeStatus() throws RemoteException;

    int getMemoryBlockSize() throws RemoteException;

    int getMemoryPositionSize() throws RemoteException;

    ParcelFileDescriptor getServerWriteDescriptor() throws RemoteException;

    ParcelFileDescriptor getServerReadDescriptor() throws RemoteException;

    int destroy() throws RemoteException;

    int getMicStatus() throws RemoteException;

    int getOutput() throws RemoteException;

    int setOutput(int output) throws RemoteException;

    int isMultipleOutput() throws RemoteException;

    String getVersion() throws RemoteException;

    int getVolume(int type) throws RemoteException;

    int setVolume(int type, int value) throws RemoteException;

    int pause() throws RemoteException;

    int resume() throws RemoteException;

    int pausePlay() throws RemoteException;

    int resumePlay() throws RemoteException;

    int recCreate(int sampleRate, int channels, int bufferSize) throws RemoteException;

    int recDestroy() throws RemoteException;

    int recGetMinBuf(int sampleRate, int channels) throws RemoteException;

    int trackCreate(int sampleRate, int channels, int bufferSize) throws RemoteException;

    int trackDestroy() throws RemoteException;

    int trackGetMinBuf(int sampleRate, int channels) throws RemoteException;

    int setInputDevice(String deviceId) throws RemoteException;

    String getSupportInputDevices() throws RemoteException;
}
