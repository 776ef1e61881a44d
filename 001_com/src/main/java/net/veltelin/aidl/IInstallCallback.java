/*
 * Binder interface for a single call, onInstallResult(int, String), which carries an install
 * outcome across processes. The receiving side extends Stub and implements the method, and
 * onTransact unpacks each incoming parcel into that call. asInterface turns a binder into either
 * that local object or a Proxy, which writes the same two fields into a parcel and sends them.
 * Both ends must agree on the descriptor, the transaction code and the field order: the int first,
 * then the string.
 */
package net.veltelin.aidl;

import android.os.IBinder;

public interface IInstallCallback extends android.os.IInterface {
    void onInstallResult(int resultType, String msg) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements net.veltelin.aidl.IInstallCallback {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact. A
         * peer using a different string makes enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "net.dlb.aidl.InstallCallback";

        static final int TRANSACTION_onInstallResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // object itself within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static net.veltelin.aidl.IInstallCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the stub is returned directly and no parceling happens.
            // Otherwise calls go through a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof net.veltelin.aidl.IInstallCallback))) {
                return ((net.veltelin.aidl.IInstallCallback) iin);
            }
            return new net.veltelin.aidl.IInstallCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads the int and then the string, mirroring Proxy.onInstallResult. Swapping the
                // order would misread the data.
                case TRANSACTION_onInstallResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onInstallResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements net.veltelin.aidl.IInstallCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onInstallResult(int resultType, String msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultType);
                    _data.writeString(msg);
                    // Flags 0 makes the call synchronous: it blocks until the remote
                    // onInstallResult returns. readException then rethrows any exception the
                    // remote side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_onInstallResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
