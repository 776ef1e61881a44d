/*
 * Stand-in for the TV-OS account service's interface (com.yunos.account.callback.IAccountInformation, an
 * AIDL interface not in the repository). The service is not on this device: asInterface answers only a
 * binder that carries this interface locally, and null otherwise.
 */
package com.yunos.account.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountInformation extends IInterface {
    void authorize(String appKey, Bundle parameters, IAccountCallback callback) throws RemoteException;

    void isAuthorized(String appKey, IAccountCallback callback) throws RemoteException;

    abstract class Stub {
        public static final String DESCRIPTOR = "com.yunos.account.callback.IAccountInformation";

        private Stub() {
        }

        public static IAccountInformation asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountInformation ? (IAccountInformation) local : null;
        }
    }
}
