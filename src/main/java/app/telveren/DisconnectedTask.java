/*
 * Task posted when the service disconnects. It notifies the owner, clears the stored service
 * interface, and then runs the owner's clean-up.
 */
package app.telveren;

public final class DisconnectedTask extends CallbackTask {

  public final ServiceConnectionImpl connection;

  public DisconnectedTask(ServiceConnectionImpl connection) {
    super();
    this.connection = connection;
  }

  @Override public void execute() {
    ServiceManager.notifyDisconnected(connection.owner);
    ServiceManager.setService(connection.owner, null);
    ServiceManager.cleanUp(connection.owner);
  }
}
