package app.telveren;

/**
 * Unchecked exception for install failures, with suppressed causes added by the caller.
 */
public final class FileStorageException extends RuntimeException {

  public FileStorageException(String message) {
    super(message);
  }

  public FileStorageException(Throwable cause) {
    super("Failed to initialize FileStorage", cause);
  }
}
