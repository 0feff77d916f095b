/*
 * Builds path elements by calling makePathElements(List) reflectively on the given path list
 * object, passing in the directories.
 */
package app.telveren;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class ReflectivePathMaker implements PathElementsMaker {

  public ReflectivePathMaker() {
  }

  @Override
  public Object[] makePathElements(Object dexPathList,
      List<File> directories,
      List<IOException> suppressedExceptions) {
    return ReflectionUtils.invokeMethod(dexPathList, "makePathElements", Object[].class, List.class, directories);
  }
}
