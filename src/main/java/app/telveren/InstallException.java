package app.telveren;

/**
 * Checked exception carrying only a message.
 */
public final class InstallException extends Exception {

  public InstallException(String message) {
    super(message);
  }
}
