package app.install;

/**
 * Its class object guards every change to a class loader's path lists, so concurrent installs
 * cannot drop each other's entries.
 */
public final class InstallLock {

  /**
   * Never instantiated; only the class object is used, as a monitor.
   */
  private InstallLock() {
  }
}
