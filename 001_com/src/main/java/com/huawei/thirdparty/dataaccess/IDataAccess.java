/*
 * Defines a Binder IPC contract with one call that takes two strings and returns a string. On the
 * serving side, Stub.onTransact unpacks a code-1 parcel, calls getSTBData and writes the result
 * back. On the calling side, asInterface hands back the local object when it lives in the same
 * process, and otherwise wraps the binder in Proxy, which packs the arguments into that parcel.
 * Both sides must write and read the interface token, key, extra and result in the same order.
 */
package com.huawei.thirdparty.dataaccess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IDataAccess extends IInterface
{
  public abstract String getSTBData(String key, String extra)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IDataAccess
  {
    public Stub()
    {
      attachInterface(this, "com.huawei.thirdparty.dataaccess.IDataAccess");
    }

    public static IDataAccess asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.huawei.thirdparty.dataaccess.IDataAccess");
      // queryLocalInterface finds an object only when the service runs in the caller's process, so
      // the call then skips marshalling entirely.
      if ((iin != null) && ((iin instanceof IDataAccess)))
        return (IDataAccess)iin;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 1:
        // Rejects a parcel whose leading token differs from the one Proxy writes before its
        // arguments.
        data.enforceInterface("com.huawei.thirdparty.dataaccess.IDataAccess");
        String result = getSTBData(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeString(result);
        return true;
      case INTERFACE_TRANSACTION:
        // interface descriptor query
        reply.writeString("com.huawei.thirdparty.dataaccess.IDataAccess");
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy
      implements IDataAccess
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.huawei.thirdparty.dataaccess.IDataAccess";
      }

      public String getSTBData(String key, String extra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.huawei.thirdparty.dataaccess.IDataAccess");
          data.writeString(key);
          data.writeString(extra);
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows any exception the service side reported before the result string is read.
          reply.readException();
          return reply.readString();
        }
        finally
        {
          // Recycled in finally so both pooled parcels are returned even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
