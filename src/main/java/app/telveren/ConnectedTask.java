/*
 * Task posted when the service connects. It turns the binder into the service interface through
 * the owner's factory and stores it. It then marks the owner connected, runs clean-up, and runs
 * and clears the owner's pending tasks in order.
 */
package app.telveren;

import android.os.IBinder;
import android.os.IInterface;

public final class ConnectedTask extends CallbackTask {

  public final ServiceConnectionImpl connection;
  public final IBinder binder;

  public ConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
    super();
    this.connection = connection;
    this.binder = binder;
  }

  @Override public void execute() {
    ServiceManager.setService(connection.owner,
        (IInterface) ServiceManager.getFactory(connection.owner)
            .asInterface(binder));
    ServiceManager.markConnected(connection.owner);
    ServiceManager.cleanUp(connection.owner);
    // Perform pending tasks.
    for (Runnable task : ServiceManager.getPendingTasks(connection.owner)) {
      task.run();
    }
    // The list is cleared after the loop instead of inside it, so it is not modified while it is
    // being iterated.
    ServiceManager.getPendingTasks(connection.owner).clear();
  }
}
