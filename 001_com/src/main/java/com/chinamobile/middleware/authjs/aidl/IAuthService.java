/*
 * A binder interface for a remote login service with three calls: login, getToken and logout. On
 * the client side, Proxy packs the arguments into a Parcel, sends them with transaction codes 1, 2
 * and 3, and unpacks the reply. On the service side, Stub.onTransact matches each code, calls the
 * abstract method, and writes the reply. asInterface returns the local object when the binder
 * lives in the same process, and a Proxy otherwise. Both sides must use the same descriptor
 * string, because enforceInterface checks the token that writeInterfaceToken wrote.
 */
package com.chinamobile.middleware.authjs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthService extends IInterface {

	abstract class Stub extends Binder implements IAuthService {
		private static class Proxy implements IAuthService {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "com.chinamobile.middleware.authjs.aidl.IAuthService";
			}

			/**
			 * The strings are written username first, then password; case 1 in onTransact reads
			 * them back in that same order.
			 */
			public void login(String username, String password)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.middleware.authjs.aidl.IAuthService");
					data.writeString(username);
					data.writeString(password);
					// Flag 0 makes the call synchronous, so it blocks until the service has filled
					// reply.
					remote.transact(1, data, reply, 0);
					// readException rethrows here any exception that the service side wrote into
					// the reply.
					reply.readException();
				} finally {
					// Both parcels are recycled in finally, so they go back to the pool even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public String getToken() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.middleware.authjs.aidl.IAuthService");
					remote.transact(2, data, reply, 0);
					reply.readException();
					// The token comes after the status header that readException consumed; this
					// matches the writeNoException then writeString order in case 2.
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void logout() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.chinamobile.middleware.authjs.aidl.IAuthService");
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this,
					"com.chinamobile.middleware.authjs.aidl.IAuthService");
		}

		public static IAuthService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder
					.queryLocalInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
			// In the same process queryLocalInterface returns the Stub that the constructor
			// attached, so calls skip parceling altogether.
			if (iin != null
					&& iin instanceof IAuthService)
				return (IAuthService) iin;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			boolean handled = true;
			switch (code) {
			default:
				// Codes this interface does not know are passed to Binder, and its result becomes
				// the return value.
				handled = super.onTransact(code, data, reply,
						flags);
				break;
			// Reply with the descriptor.
			case INTERFACE_TRANSACTION:
				reply
						.writeString("com.chinamobile.middleware.authjs.aidl.IAuthService");
				break;
			case 1:
				data
						.enforceInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
				// Java evaluates arguments left to right, so the first readString is the username.
				login(data.readString(), data.readString());
				reply.writeNoException();
				break;
			case 2:
				data
						.enforceInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
				String token = getToken();
				reply.writeNoException();
				reply.writeString(token);
				break;
			case 3:
				data
						.enforceInterface("com.chinamobile.middleware.authjs.aidl.IAuthService");
				// This is the last case, so no break is needed after it.
				logout();
				reply.writeNoException();
			}

			return handled;
		}
	}

	String getToken() throws RemoteException;

	void login(String username, String password)throws RemoteException;

	void logout() throws RemoteException;
}
