package app.telveren;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes native-library path elements one folder at a time with the element type's own
 * constructors. A folder inside an archive ("base.apk!/lib/x86") becomes a zip element; a missing
 * folder or archive is reported in the suppressed list and skipped.
 */
public final class ZipPathMaker implements PathElementsMaker {

  private static final String ZIP_SEPARATOR = "!/";

  @Override
  public Object[] makePathElements(Object dexPathList, List<File> directories,
      List<IOException> suppressedExceptions) {
    Object[] current = ReflectionUtils.findFieldWithType(
        dexPathList, "nativeLibraryPathElements", Object.class).get();
    // The runtime's own element class, taken from the current array, so the new elements can join
    // it.
    Class<?> elementType = current.getClass().getComponentType();
    List<Object> elements = new ArrayList<>();
    for (File directory : directories) {
      String path = directory.getPath();
      // The first "!/" splits the archive from the folder inside it: "base.apk!/lib/x86" gives
      // "base.apk" and "lib/x86".
      int split = path.indexOf(ZIP_SEPARATOR);
      File file = split < 0 ? directory : new File(path.substring(0, split));
      // A plain folder must be a directory; an archive must be a file.
      if (split < 0 ? !file.isDirectory() : !file.isFile()) {
        suppressedExceptions.add(new IOException("Missing native library path " + path));
        continue;
      }
      try {
        // (File) for a plain folder, (File, String) for an archive and its inner folder; a missing
        // constructor is reported, not thrown.
        Constructor<?> constructor = split < 0
            ? elementType.getDeclaredConstructor(File.class)
            : elementType.getDeclaredConstructor(File.class, String.class);
        constructor.setAccessible(true);
        elements.add(split < 0 ? constructor.newInstance(file)
            : constructor.newInstance(file, path.substring(split + ZIP_SEPARATOR.length())));
      } catch (ReflectiveOperationException e) {
        suppressedExceptions.add(new IOException("Cannot make path element for " + path, e));
      }
    }
    return elements.toArray();
  }
}
