/*
 * A ServiceConnection that logs each callback and posts a ConnectedTask or DisconnectedTask to the
 * owning ServiceManager. The state changes therefore run as the owner's posted tasks rather than
 * inside the callback.
 */
package app.telveren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
  public final ServiceManager owner;

  public ServiceConnectionImpl(ServiceManager owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    ServiceManager.getLogger(owner).debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
    ServiceManager.postTask(owner, new ConnectedTask(this, binder));
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    ServiceManager.getLogger(owner).debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
    ServiceManager.postTask(owner, new DisconnectedTask(this));
  }
}
