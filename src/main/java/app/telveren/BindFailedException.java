/*
 * Unchecked exception with a fixed message for a failure to bind to a service.
 */
package app.telveren;

public final class BindFailedException extends RuntimeException {

  public BindFailedException() {
    super("Failed to bind to the service.");
  }
}
