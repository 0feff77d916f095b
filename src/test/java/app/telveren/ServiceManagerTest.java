/*
 * Tests ServiceManager against Robolectric's bindService. Posted tasks wait until the service
 * connects, then run in order, with failures sent to their error callback. A refused binding
 * reaches that same callback.
 */
package app.telveren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import app.tasks.ErrorCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Intent intent = new Intent("app.telveren.BIND").setPackage(app.getPackageName());
  private final List<Object> log = new ArrayList<>();
  /**
   * The factory wraps the bound binder in an empty RemoteInterfaceBase subclass. All work is
   * posted to the main looper, so the tests advance it by hand.
   */
  private final ServiceManager manager = new ServiceManager(app, "test", intent,
      binder -> new RemoteInterfaceBase(binder, "test.Service") {}, new Handler(Looper.getMainLooper()));

  private CallbackTask task(String name, boolean fail) {
    // Failures go to log::add. The log therefore holds either the name plus whether the service
    // was set during execute(), or the thrown exception.
    return new CallbackTask(log::add) {
      @Override public void execute() {
        if (fail) throw new IllegalStateException(name);
        log.add(name + (ServiceManager.getService(manager) != null));
      }
    };
  }

  @Test public void queuesUntilConnectedThenRunsAndUnbinds() {
    // Registers a Binder for the component, so the shadow's bindService succeeds and later
    // delivers a connection.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "test.Service"), new Binder());
    manager.post(task("a", false));
    manager.post(task("b", true));
    shadowOf(Looper.getMainLooper()).runOneTask();  // binds, queues "a"
    assertTrue(log.isEmpty());
    assertFalse(manager.isConnected());
    shadowOf(Looper.getMainLooper()).idle();        // connects, runs the queue
    assertEquals("atrue", log.get(0));
    // The failing task's exception reaches the log in place of a string, after "a" has run.
    assertEquals("b", ((Exception) log.get(1)).getMessage());
    assertTrue(manager.isConnected());

    manager.unbind();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(manager.isConnected());
    assertNull(ServiceManager.getService(manager));
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test public void refusedBindingReachesErrorCallback() {
    // Makes bindService return false for this action.
    shadowOf(app).declareActionUnbindable(intent.getAction());
    manager.post(task("a", false));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, log.size());
    // There is only one entry: the queued task received the binding failure, and no "afalse" entry
    // shows it ran.
    assertTrue(log.get(0) instanceof BindFailedException);
  }
}
