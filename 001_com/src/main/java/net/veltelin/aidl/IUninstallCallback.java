/*
 * Binder interface with one call, onUnInstallResult(int, String), through which an uninstall
 * outcome is reported back across processes. A local subclass of Stub implements the method, and
 * onTransact decodes incoming parcels into that call. asInterface gives either that object or a
 * Proxy that writes the int and the string and sends them synchronously. The descriptor and
 * transaction code must match on both ends.
 */
package net.veltelin.aidl;

import android.os.IBinder;

public interface IUninstallCallback extends android.os.IInterface {
    void onUnInstallResult(int resultType, String msg) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements net.veltelin.aidl.IUninstallCallback {
        /**
         * Sent as the interface token and verified by enforceInterface. It differs from the
         * install callback's descriptor, so one callback type cannot be invoked through the other.
         */
        private static final String DESCRIPTOR = "net.dlb.aidl.UnInstallCallback";

        static final int TRANSACTION_onUnInstallResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, so asInterface skips the
            // Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static net.veltelin.aidl.IUninstallCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match is returned as is; a remote binder gets a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof net.veltelin.aidl.IUninstallCallback))) {
                return ((net.veltelin.aidl.IUninstallCallback) iin);
            }
            return new net.veltelin.aidl.IUninstallCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onUnInstallResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int and then the string, the same order Proxy.onUnInstallResult
                    // writes them.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onUnInstallResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements net.veltelin.aidl.IUninstallCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onUnInstallResult(int resultType, String msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultType);
                    _data.writeString(msg);
                    // A synchronous call: it returns only after the remote method finishes, and
                    // readException rethrows any exception it reported.
                    mRemote.transact(Stub.TRANSACTION_onUnInstallResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
