package app.telveren;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Builds dex elements for code files, adding failures to the list instead of throwing.
 */
public interface ZipExtractor {

  /**
   * Failures go to suppressedExceptions; ClassLoaderUtils stores them on the path list.
   */
  Object[] makeDexElements(Object dexPathList, List<File> files, File optimizedDirectory,
      List<IOException> suppressedExceptions);
}
