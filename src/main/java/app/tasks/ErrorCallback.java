package app.tasks;

/**
 * Receives the exception a task failed with.
 */
public interface ErrorCallback {

  /**
   * Typed Exception, so an Error can never be passed here.
   */
  void onError(Exception e);
}
