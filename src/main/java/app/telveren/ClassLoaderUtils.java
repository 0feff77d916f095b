package app.telveren;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import app.install.InstallLock;

/**
 * Reaches the path list of a dex class loader (dalvik.system.BaseDexClassLoader) and adds code
 * files to its dex elements.
 */
public final class ClassLoaderUtils {

  private ClassLoaderUtils() {
  }

  /** The class loader's dalvik.system.DexPathList. */
  public static Object getPathList(ClassLoader classLoader) {
    // Found on the loader's class or a superclass; an absent field throws IllegalStateException.
    return ReflectionUtils.findField(classLoader, "pathList", Object.class).get();
  }

  /**
   * Filter for zip installs: accepts a zip archive that carries code, i.e. a classes.dex entry.
   */
  public static ExtractionFilter defaultFilter() {
    // The current elements and the directory are ignored; only the archive's entries decide.
    return (elements, path, dir) -> {
      try (ZipFile zip = new ZipFile(path)) {
        return zip.getEntry("classes.dex") != null;
      } catch (IOException e) {
        return false;
      }
    };
  }

  /**
   * Adds {@code source} to the class loader's dex elements.
   *
   * @param target the optimized directory for the file's dex
   * @param verified true to skip {@code filter}
   * @param label the dex element's File field that names its code file: "zip" on older runtimes,
   *     "path" on newer ones
   * @return true when the file is installed, now or before; false when the filter refuses it
   */
  public static boolean installDex(ClassLoader classLoader, File source, File target,
      boolean verified, ZipExtractor extractor, String label, ExtractionFilter filter) {
    Object pathList = getPathList(classLoader);
    FieldAccessor<Object[]> dexElements =
        ReflectionUtils.findFieldWithType(pathList, "dexElements", Object.class);
    Object[] elements = dexElements.get();
    // A file already named by an element counts as installed, so a repeated call adds no second
    // element.
    for (Object element : elements) {
      if (source.equals(ReflectionUtils.findField(element, label, File.class).get())) {
        return true;
      }
    }
    if (!verified && !filter.accept(elements, source, target)) {
      return false;
    }
    List<IOException> suppressedExceptions = new ArrayList<>();
    // Elements are built outside the lock; only the read-and-replace of the arrays needs it, since
    // two installs replacing the array at once could drop one's entries.
    Object[] added = extractor.makeDexElements(pathList,
        new ArrayList<>(Collections.singletonList(source)), target, suppressedExceptions);
    synchronized (InstallLock.class) {
      dexElements.appendAll(Arrays.asList(added));
      // Like the runtime's own addDexPath, load failures are kept on the path list (they are
      // reported when a class is not found) rather than thrown.
      if (!suppressedExceptions.isEmpty()) {
        ReflectionUtils.findFieldWithType(pathList, "dexElementsSuppressedExceptions",
            IOException.class).appendAll(suppressedExceptions);
      }
    }
    return true;
  }
}
