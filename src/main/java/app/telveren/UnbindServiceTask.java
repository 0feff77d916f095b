/*
 * Task that unbinds the owner's connection from its context only while a service is held, then
 * runs clean-up, clears the service and resets the bind state.
 */
package app.telveren;

public final class UnbindServiceTask extends CallbackTask {

  public final ServiceManager owner;

  public UnbindServiceTask(ServiceManager owner) {
    super();
    this.owner = owner;
  }

  @Override public void execute() {
    // Once a run has cleared the service, a later run does nothing.
    if (ServiceManager.getService(owner) != null) {
      ServiceManager.getLogger(owner)
          .debug("Unbind from service.");
      ServiceManager.getContext(owner)
          .unbindService(ServiceManager.getConnection(owner));
      ServiceManager.cleanUp(owner);
      ServiceManager.setService(owner, null);
      ServiceManager.resetBindState(owner);
    }
  }
}
