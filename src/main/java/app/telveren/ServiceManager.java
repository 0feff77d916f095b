package app.telveren;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds a service on first use and runs calls against it. Every state change runs as a task on
 * one handler, so the state needs no lock; calls posted before the service is connected wait in
 * the pending list and run on connect.
 */
public final class ServiceManager {

  private final Context context;
  private final Logger logger;
  private final Intent intent;
  private final ServiceInterfaceFactory factory;
  private final Handler handler;
  /**
   * Tasks wait here until the service connects; like the fields below, changed only by tasks on
   * the handler.
   */
  private final List<Runnable> pendingTasks = new ArrayList<>();
  /**
   * Non-null while bound, even after a disconnect.
   */
  private ServiceConnectionImpl connection;
  private IInterface service;
  /**
   * True while a bind or reconnect is awaited, so further posts only queue.
   */
  private boolean binding;
  private boolean connected;

  /**
   * @param intent names the service to bind
   * @param factory turns the service's binder into its interface
   * @param handler runs the tasks
   */
  public ServiceManager(Context context, String tag, Intent intent,
      ServiceInterfaceFactory factory, Handler handler) {
    this.context = context;
    this.logger = new Logger(tag);
    this.intent = intent;
    this.factory = factory;
    this.handler = handler;
  }

  /**
   * Runs {@code task} once the service is connected, binding to it first if needed. Errors of the
   * task, and a {@link BindFailedException} when the service refuses the binding, go to the
   * task's listener.
   */
  public void post(CallbackTask task) {
    // Posted, so even the first look at the state happens on the handler, never on the caller's
    // thread.
    postTask(this, new SetCallbackTask(this, task.getListener(), task));
  }

  /** Unbinds from the service, if connected; a later post binds again. */
  public void unbind() {
    postTask(this, new UnbindServiceTask(this));
  }

  public boolean isConnected() {
    return connected;
  }

  /** The connected service's interface, for tasks to call; null while not connected. */
  public static IInterface getService(ServiceManager owner) {
    return owner.service;
  }

  static void setService(ServiceManager owner, IInterface service) {
    owner.service = service;
  }

  static Logger getLogger(ServiceManager owner) {
    return owner.logger;
  }

  static Context getContext(ServiceManager owner) {
    return owner.context;
  }

  static ServiceConnection getConnection(ServiceManager owner) {
    return owner.connection;
  }

  static ServiceInterfaceFactory getFactory(ServiceManager owner) {
    return owner.factory;
  }

  static List<Runnable> getPendingTasks(ServiceManager owner) {
    return owner.pendingTasks;
  }

  static void postTask(ServiceManager owner, Runnable task) {
    owner.handler.post(task);
  }

  /**
   * Runs the task now when connected; otherwise queues it and, unless a binding is already under
   * way, binds. A refused binding drops the task and throws {@link BindFailedException}; an
   * exception from bindService drops it and propagates.
   */
  static void setCallbackTask(ServiceManager owner, CallbackTask task) {
    if (owner.connected) {
      // Runs inline on the handler thread; the task reaches the service through getService.
      task.run();
      return;
    }
    owner.pendingTasks.add(task);
    // Only the first post of an attempt binds; later ones queue behind it.
    if (owner.binding) {
      return;
    }
    owner.binding = true;
    if (owner.connection != null) {
      // Still bound after a disconnect: the system reconnects when the service is back.
      owner.logger.debug("Waiting for the service to reconnect.");
      return;
    }
    owner.logger.debug("Initiate binding to the service.");
    owner.connection = new ServiceConnectionImpl(owner);
    boolean bound = false;
    try {
      // BIND_AUTO_CREATE creates the service if needed and keeps it running while bound.
      bound = owner.context.bindService(owner.intent, owner.connection, Context.BIND_AUTO_CREATE);
    } finally {
      // Refused or thrown (e.g. SecurityException): drop the task and forget the attempt.
      if (!bound) {
        owner.logger.debug("Failed to bind to the service.");
        owner.pendingTasks.remove(task);
        // Both resets run, so the next post calls bindService afresh instead of waiting on a
        // connection that never formed.
        cleanUp(owner);
        resetBindState(owner);
      }
    }
    // Thrown after the reset, so the manager is already clean when the failure is reported.
    if (!bound) {
      throw new BindFailedException();
    }
  }

  static void markConnected(ServiceManager owner) {
    owner.logger.debug("Connected to the service.");
    owner.connected = true;
  }

  static void notifyDisconnected(ServiceManager owner) {
    owner.logger.debug("Disconnected from the service.");
    // The connection is kept, so setCallbackTask waits for the system to reconnect it instead of
    // binding again.
    owner.connected = false;
  }

  /** Ends the current bind attempt: the service arrived, left or was unbound. */
  static void cleanUp(ServiceManager owner) {
    // Clearing this lets the next post start or await a bind again.
    owner.binding = false;
  }

  /** Forgets the connection, so the next call binds anew. */
  static void resetBindState(ServiceManager owner) {
    owner.connection = null;
    // With no connection, the next post calls bindService again.
    owner.connected = false;
  }

  /** Debug log under the manager's tag, with String.format arguments. */
  static final class Logger {
    private final String tag;

    Logger(String tag) {
      this.tag = tag;
    }

    void debug(String format, Object... args) {
      // Locale.US keeps formatted numbers in the log the same on every device.
      Log.d(tag, String.format(Locale.US, format, args));
    }
  }
}
