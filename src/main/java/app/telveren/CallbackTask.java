/*
 * A Runnable base whose run calls execute and passes any Exception it throws to the optional
 * ErrorCallback instead of letting it propagate.
 */
package app.telveren;

import app.tasks.ErrorCallback;

public abstract class CallbackTask implements Runnable {

  public final ErrorCallback listener;

  public CallbackTask(ErrorCallback listener) {
    this.listener = listener;
  }

  public CallbackTask() {
    this.listener = null;
  }

  @Override
  public final void run() {
    try {
      this.execute();
    } catch (Exception e) {
      // With no listener, as after the no-argument constructor, the exception is dropped silently.
      if (listener != null) {
        listener.onError(e);
      }
    }
  }

  public abstract void execute();

  public final ErrorCallback getListener() {
    return listener;
  }
}
