package app.telveren;

import java.io.File;

/**
 * Decides whether an unverified code file may join a class loader's path list.
 */
public interface ExtractionFilter {

  /**
   * @param elements the class loader's current dex elements
   * @param path the code file to add
   * @param dir its optimized directory
   */
  boolean accept(Object elements, File path, File dir);
}
