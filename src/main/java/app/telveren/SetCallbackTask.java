/*
 * Task that stores another CallbackTask on the owning ServiceManager, reporting any exception from
 * that step to its own ErrorCallback.
 */
package app.telveren;

import app.tasks.ErrorCallback;

public final class SetCallbackTask extends CallbackTask {

  public final ServiceManager owner;
  public final CallbackTask task;

  public SetCallbackTask(ServiceManager owner, ErrorCallback listener, CallbackTask task) {
    super(listener);
    this.owner = owner;
    this.task = task;
  }

  @Override public void execute() {
    ServiceManager.setCallbackTask(owner, task);
  }
}
