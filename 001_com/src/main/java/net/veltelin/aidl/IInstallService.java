/*
 * Binder interface through which a client asks a service to install or uninstall a package, giving
 * a package name, a sign string, a package path and a callback binder. Proxy writes these four
 * values into a parcel under the descriptor and a transaction code. Stub.onTransact reads them
 * back in the same order and calls the matching abstract method. The callback travels as a binder
 * and is wrapped with the callback interface's own asInterface, so the service can call back
 * across processes. Stub declares no constructor and no asBinder, so a concrete subclass has to
 * supply asBinder.
 */
package net.veltelin.aidl;

import android.os.IBinder;

public interface IInstallService extends android.os.IInterface {
    /**
     * callback may be null. Proxy then writes a null binder, and the receiving Stub passes null
     * through to install.
     */
    void install(String packageName, String sign, String packagePath, net.veltelin.aidl.IInstallCallback callback) throws android.os.RemoteException;

    void uninstall(String packageName, String sign, String packagePath, net.veltelin.aidl.IUninstallCallback callback) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements net.veltelin.aidl.IInstallService {
        public static net.veltelin.aidl.IInstallService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder with a matching local interface is returned directly; any other binder is
            // wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof net.veltelin.aidl.IInstallService))) {
                return ((net.veltelin.aidl.IInstallService) iin);
            }
            return new net.veltelin.aidl.IInstallService.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads three strings and then the callback binder, in the order Proxy.install
                // writes them.
                case TRANSACTION_install: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    net.veltelin.aidl.IInstallCallback _arg3;
                    // In a remote process this yields a proxy that calls back into the caller; in
                    // the same process it yields the caller's own callback object.
                    _arg3 = net.veltelin.aidl.IInstallCallback.Stub.asInterface(data.readStrongBinder());
                    this.install(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    net.veltelin.aidl.IUninstallCallback _arg3;
                    // Uses IUninstallCallback's asInterface, so an uninstall result goes through
                    // that interface rather than the install one.
                    _arg3 = net.veltelin.aidl.IUninstallCallback.Stub.asInterface(data.readStrongBinder());
                    this.uninstall(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two methods and INTERFACE_TRANSACTION are left to Binder.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements net.veltelin.aidl.IInstallService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void install(String packageName, String sign, String packagePath, net.veltelin.aidl.IInstallCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(sign);
                    _data.writeString(packagePath);
                    // Sends the callback as a strong binder so the remote side can hold it and
                    // call it later.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 means the caller blocks until the remote install returns.
                    // readException rethrows any exception the remote side reported.
                    mRemote.transact(Stub.TRANSACTION_install, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void uninstall(String packageName, String sign, String packagePath, net.veltelin.aidl.IUninstallCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(sign);
                    _data.writeString(packagePath);
                    // A null callback is sent as a null binder, matching how the receiving Stub
                    // turns it back into null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_uninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Declared after Proxy but usable there, because it is a compile-time constant of the
         * enclosing class.
         */
        private static final String DESCRIPTOR = "net.dlb.aidl.InstallService";

        /**
         * install is the first user transaction code and uninstall the next one. Both processes
         * must number them the same way, or calls reach the wrong method.
         */
        static final int TRANSACTION_install = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_uninstall = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
