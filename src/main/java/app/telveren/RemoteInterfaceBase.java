/*
 * Base for binder client proxies. It keeps the remote IBinder and the interface descriptor, and it
 * starts each request Parcel with the descriptor as the interface token.
 */
package app.telveren;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceBase implements IInterface {
  public final IBinder binder;
  public final String descriptor;

  public RemoteInterfaceBase(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  public final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  /**
   * FLAG_ONEWAY with a null reply means transact returns without waiting for the remote side. The
   * parcel is recycled even if transact throws, so callers must not reuse it.
   */
  public final void transactAndRecycle(int code, Parcel parcel) throws RemoteException {
    try {
      binder.transact(code, parcel, null /* reply */, IBinder.FLAG_ONEWAY);
    } finally {
      parcel.recycle();
    }
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }
}
