/*
 * Adds native library directories and zip-based code to a ClassLoader by editing its path list
 * object through reflection. installDexElements takes the parent directories of the given files
 * and merges any new ones into nativeLibraryDirectories. It then builds path elements for those
 * directories with a PathElementsMaker and appends them to nativeLibraryPathElements.
 * installZipDex passes zip installs to ClassLoaderUtils.installDex with a DefaultZipExtractor, and
 * writes to the shared fields here are made while holding the InstallLock class monitor.
 */
package app.telveren;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.install.InstallLock;

public final class DexPatcher implements Installer {

  public static void installDexElements(ClassLoader classLoader, Set<File> files, PathElementsMaker pathElementsMaker) {
    // With no files there is nothing to add, so the reflective lookups are skipped.
    if (files.isEmpty()) {
      return;
    }
    // A set is used, so several files in one directory produce a single directory entry.
    Set<File> directories = new HashSet<>();
    Iterator<File> iterator = files.iterator();
    while (iterator.hasNext()) {
      directories.add(iterator.next().getParentFile());
    }
    final Object pathList = ClassLoaderUtils.getPathList(classLoader);
    final FieldAccessor<List> libraryDirsField = ReflectionUtils.findField(pathList, "nativeLibraryDirectories", List.class);
    synchronized (InstallLock.class) {
      // The field's list is copied, changed, and written back as a new list instead of being
      // edited in place.
      final List<File> libraryDirs = new ArrayList<>(libraryDirsField.get());
      // Directories already listed are removed from the set, so the list gains no duplicates and
      // only new ones become elements below. For example, files in a and b, with a already
      // present, add only b.
      directories.removeAll(libraryDirs);
      libraryDirs.addAll(directories);
      libraryDirsField.set(libraryDirs);
    }
    final List<IOException> suppressedExceptions = new ArrayList<>();
    final Object[] elements = pathElementsMaker.makePathElements(pathList, new ArrayList<>(directories), suppressedExceptions);
    // Errors reported by the maker are collected into one FileStorageException, each attached as
    // suppressed. No elements are appended, although the directory list has already been updated.
    if (!suppressedExceptions.isEmpty()) {
      FileStorageException exception = new FileStorageException("Error in makePathElements");
      for (int i = 0, l = suppressedExceptions.size(); i < l; ++i) {
        ExceptionUtils.addSuppressed(exception, suppressedExceptions.get(i));
      }
      throw exception;
    }
    synchronized (InstallLock.class) {
      // The new elements are appended under the same lock that guards the directory list.
      ReflectionUtils.findFieldWithType(pathList, "nativeLibraryPathElements", Object.class).appendAll(Arrays.asList(elements));
    }
  }

  public static ZipExtractor newExtractor() {
    return new DefaultZipExtractor();
  }

  public static PathElementsMaker newPathMaker() {
    return new ZipPathMaker();
  }

  public static boolean installZipDex(ClassLoader classLoader, File source, File target, boolean verified) {
    return ClassLoaderUtils.installDex(classLoader, source, target, verified, DexPatcher.newExtractor(), "zip", ClassLoaderUtils.defaultFilter());
  }

  @Override
  public boolean installZip(ClassLoader classLoader, File source, File target, boolean verified) {
    return DexPatcher.installZipDex(classLoader, source, target, verified);
  }

  @Override
  public void installNative(ClassLoader classLoader, Set<File> files) {
    DexPatcher.installDexElements(classLoader, files, DexPatcher.newPathMaker());
  }
}
