/*
 * Stand-in for the TV-OS account service's callback interface (com.yunos.account.callback.IAccountCallback,
 * an AIDL interface not in the repository). Stub is the local side that the app implements.
 */
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallback extends IInterface {
    void getAuthorizeCode(int authorizeMsg, String authorizeCode, Bundle other) throws RemoteException;

    void getAuthorizeStatus(boolean status) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallback {
        public static final String DESCRIPTOR = "com.yunos.account.callback.IAccountCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
