/*
 * Defines a Binder interface with one call, getSharedValue, that sends a package-name string to
 * another process and gets a string back. The serving side subclasses Stub, which turns incoming
 * transactions into calls on getSharedValue. Callers in other processes get a Proxy from
 * asInterface, and it packs the same call into a transaction. Both sides write or check the same
 * descriptor token, so a transaction from a mismatched interface is rejected.
 */
package com.cs.statistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatisticsInterface extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements com.cs.statistic.IStatisticsInterface
  {
    private static final java.lang.String DESCRIPTOR = "com.cs.statistic.IStatisticsInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.cs.statistic.IStatisticsInterface interface,
     * generating a proxy if needed.
     */
    public static com.cs.statistic.IStatisticsInterface asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // If the binder lives in this process, queryLocalInterface returns the Stub itself and calls
      // skip parceling entirely.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.cs.statistic.IStatisticsInterface))) {
        return ((com.cs.statistic.IStatisticsInterface)iin);
      }
      return new com.cs.statistic.IStatisticsInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getSharedValue:
        {
          // enforceInterface checks the token written by Proxy's writeInterfaceToken, and the
          // reads here must follow the same order as the writes in Proxy.getSharedValue.
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getSharedValue(_arg0);
          // The no-exception marker goes first so that Proxy's readException can tell a normal
          // reply from a propagated exception before the result is read.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements com.cs.statistic.IStatisticsInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getSharedValue(java.lang.String packageName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          // Flags 0 makes this a blocking two-way call that waits for the remote reply.
          mRemote.transact(Stub.TRANSACTION_getSharedValue, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // Parcels come from a shared pool, so both are recycled even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Transaction codes must match on both sides; this call uses the first user code,
     * FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_getSharedValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public java.lang.String getSharedValue(java.lang.String packageName) throws android.os.RemoteException;
}
