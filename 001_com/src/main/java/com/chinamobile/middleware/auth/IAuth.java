/*
 * Defines a Binder interface with three remote calls: fetching a token string, reporting token
 * status as raw bytes, and fetching a map of information. Stub is the service-side base:
 * onTransact checks the interface token, sends each transaction code to the matching abstract
 * method, and writes a no-exception marker before any result. Proxy is the client side: each
 * method writes the interface token and its arguments into a Parcel, calls transact with the
 * matching code, rethrows any remote exception, and then reads the result. Both sides must use the
 * same DESCRIPTOR and the same code numbers for calls to reach the right method.
 */
package com.chinamobile.middleware.auth;

/** 
 * @Description : AIDL接口定义
 */
public interface IAuth extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.chinamobile.middleware.auth.IAuth {
        private static final java.lang.String DESCRIPTOR = "com.chinamobile.middleware.auth.IAuth";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // callers in the same process get the object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.chinamobile.middleware.auth.IAuth
         * interface, generating a proxy if needed.
         */
        public static com.chinamobile.middleware.auth.IAuth asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local object found under DESCRIPTOR means the binder lives in this process, so
            // calls can skip Parcel marshalling; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.chinamobile.middleware.auth.IAuth))) {
                return ((com.chinamobile.middleware.auth.IAuth) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // A descriptor query is answered with DESCRIPTOR without calling enforceInterface,
                // since no interface token comes with it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getToken: {
                    // enforceInterface rejects a Parcel whose leading token is not DESCRIPTOR,
                    // which pairs with the writeInterfaceToken call in every Proxy method.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getToken();
                    // The no-exception marker has to come before the result, because the Proxy
                    // calls readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_reportTokenStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    this.reportTokenStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.Map _result = this.getInfos();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
            }
            // Any code not listed above falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * 给客户端的代理实现
         */
        private static class Proxy implements com.chinamobile.middleware.auth.IAuth {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 获取Token
             */
            @Override
            public java.lang.String getToken() throws android.os.RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block, so they
                // go back to the pool even when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getToken, _data, _reply, 0);
                    // readException rethrows an exception reported by the service before any
                    // return value is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 通知Token使用状况
             */
            @Override
            public void reportTokenStatus(byte[] info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(info);
                    mRemote.transact(Stub.TRANSACTION_reportTokenStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 获取信息
             */
            @Override
            public java.util.Map getInfos() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInfos, _data, _reply, 0);
                    _reply.readException();
                    // The map is read with this class's class loader, so map values of types that
                    // loader cannot resolve will fail to unparcel.
                    java.lang.ClassLoader cl = this.getClass().getClassLoader();
                    _result = _reply.readHashMap(cl);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order, so getInfos
         * uses FIRST_CALL_TRANSACTION + 2; a service that numbered them differently would send
         * calls to the wrong method.
         */
        static final int TRANSACTION_getToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_reportTokenStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getInfos = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * 获取Token
     */
    public java.lang.String getToken() throws android.os.RemoteException;

    /**
     * 通知Token使用状况
     */
    public void reportTokenStatus(byte[] info) throws android.os.RemoteException;

    /**
     * 获取信息
     */
    public java.util.Map getInfos() throws android.os.RemoteException;
}
