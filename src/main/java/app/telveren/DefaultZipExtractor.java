package app.telveren;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Makes dex elements with the path list's own makeDexElements, loading classes through the path
 * list's defining class loader.
 */
public final class DefaultZipExtractor implements ZipExtractor {

  @Override
  public Object[] makeDexElements(Object dexPathList, List<File> files, File optimizedDirectory,
      List<IOException> suppressedExceptions) {
    // The new elements get the loader the path list defines classes for.
    ClassLoader loader =
        ReflectionUtils.findField(dexPathList, "definingContext", ClassLoader.class).get();
    // Parameter types are matched exactly; a mismatch throws IllegalStateException.
    return ReflectionUtils.invokeMethod(dexPathList, "makeDexElements", Object[].class,
        new Class<?>[] {List.class, File.class, List.class, ClassLoader.class},
        files, optimizedDirectory, suppressedExceptions, loader);
  }
}
