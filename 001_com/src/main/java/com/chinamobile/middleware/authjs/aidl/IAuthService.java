package com.chinamobile.middleware.authjs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with three calls. Codes 1, 2 and 3 map to login, getToken and logout, and Proxy
 * and onTransact must use the same codes.
 */
public interface IAuthService extends IInterface {

	abstract class Stub extends Binder implements IAuthService {
		/**
		 * Client side. Each call packs its arguments into a parcel and sends it to the remote
		 * binder.
		 */
		private static class Proxy implements IAuthService {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "com.chinamobile.middleware.authjs.aidl.IAuthService";
			}

			public void login(String paramString1, String paramString2)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					// The descriptor goes first because enforceInterface on the receiving side
					// checks it before any argument is read.
					localParcel1
							.writeInterfaceToken("com.chinamobile.middleware.authjs.aidl.IAuthService");
					// The write order must match the readString order in onTransact case 1.
					localParcel1.writeString(paramString1);
					localParcel1.writeString(paramString2);
					remote.transact(1, localParcel1, localParcel2, 0);
					// Rethrows any exception the remote side recorded in the reply.
					localParcel2.readException();
				} finally {
					// Both parcels go back to the pool even when transact throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public String getToken() throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.chinamobile.middleware.authjs.aidl.IAuthService");
					remote.transact(2, localParcel1, localParcel2, 0);
					localParcel2.readException();
					// The result follows the exception header, matching writeNoException then
					// writeString in case 2.
					String str = localParcel2.readString();
					return str;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public void logout() throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.chinamobile.middleware.authjs.aidl.IAuthService");
					remote.transact(3, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this,
					"com.chinamobile.middleware.authjs.aidl.IAuthService");
		}

		/**
		 * A null binder gives null. A local object is returned as is, and any other binder is
		 * wrapped in a Proxy.
		 */
		public static IAuthService asInterface(IBinder paramIBinder) {
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder
					.queryLocalInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
			if (localIInterface != null
					&& localIInterface instanceof IAuthService)
				return (IAuthService) localIInterface;
			return new Proxy(paramIBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int paramInt1, Parcel paramParcel1,
				Parcel paramParcel2, int paramInt2) throws RemoteException {
			boolean i = true;
			switch (paramInt1) {
			default:
				i = super.onTransact(paramInt1, paramParcel1, paramParcel2,
						paramInt2);
				break;
			// IBinder.INTERFACE_TRANSACTION: reply with the descriptor.
			case 1598968902:
				paramParcel2
						.writeString("com.chinamobile.middleware.authjs.aidl.IAuthService");
				break;
			case 1:
				paramParcel1
						.enforceInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
				// Java evaluates arguments left to right, so the first string read is the
				// username.
				login(paramParcel1.readString(), paramParcel1.readString());
				paramParcel2.writeNoException();
				break;
			case 2:
				paramParcel1
						.enforceInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
				String str = getToken();
				paramParcel2.writeNoException();
				paramParcel2.writeString(str);
				break;
			case 3:
				paramParcel1
						.enforceInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
				logout();
				paramParcel2.writeNoException();
			}

			return i;
		}
	}

	String getToken() throws RemoteException;

	void login(String username, String password)throws RemoteException;

	void logout() throws RemoteException;
}
