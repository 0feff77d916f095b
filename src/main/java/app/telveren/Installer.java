package app.telveren;

import java.io.File;
import java.util.Set;

/**
 * Adds split code and native-library folders to an existing class loader.
 */
public interface Installer {

  /**
   * Adds the code file {@code source} to the class loader's dex elements, with {@code target} as
   * its optimized directory; {@code verified} skips the installer's extraction filter. Returns
   * false when the filter refuses the file, true when it is (or already was) installed.
   */
  boolean installZip(ClassLoader classLoader, File source, File target, boolean verified);

  /**
   * Adds the folders holding the given native libraries to the class loader's library path.
   */
  void installNative(ClassLoader classLoader, Set<File> files);
}
