package app.telveren;

/**
 * Exception helpers.
 */
public final class ExceptionUtils {

  private ExceptionUtils() {
  }

  /**
   * Attaches {@code suppressed} to {@code exception}; a null or the exception itself is ignored
   * instead of failing the report.
   */
  public static void addSuppressed(Throwable exception, Throwable suppressed) {
    // Throwable.addSuppressed throws on a null and on the exception itself.
    if (suppressed != null && suppressed != exception) {
      exception.addSuppressed(suppressed);
    }
  }
}
