/*
 * Builds class loader path elements for directories. DexPatcher.installDexElements treats any
 * entry added to suppressedExceptions as a failure.
 */
package app.telveren;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface PathElementsMaker {

  Object[] makePathElements(
    Object dexPathList, List<File> directories, List<IOException> suppressedExceptions);
}
