/*
 * Tests the installers that add code and native library folders to a class loader. It reads the
 * loader's internal path list by reflection to count what each install added. Every case starts
 * from a fresh empty PathClassLoader, so counts begin from what an empty path gives.
 */
package app.telveren;

import static org.junit.Assert.*;

import dalvik.system.PathClassLoader;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelverenInstallTest {
  /**
   * A per-run folder under the system temp directory, made unique by nanoTime.
   */
  private final File dir = new File(System.getProperty("java.io.tmpdir"), "telveren" + System.nanoTime());

  private static ClassLoader loader() {
    // An empty path with the test's loader as parent; the tests expect it to start with no dex
    // elements.
    return new PathClassLoader("", TelverenInstallTest.class.getClassLoader());
  }

  private static int count(ClassLoader loader, String field) {
    // Reads the named array field of the loader's path list, such as dexElements, and returns its
    // length.
    return ReflectionUtils.findFieldWithType(ClassLoaderUtils.getPathList(loader), field, Object.class).get().length;
  }

  /**
   * Writes a zip holding one three-byte entry under the given entry name, creating the folder
   * first.
   */
  private File zip(String name, String entry) throws IOException {
    File file = new File(dir, name);
    dir.mkdirs();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      out.putNextEntry(new ZipEntry(entry));
      out.write(new byte[] {1, 2, 3});
    }
    return file;
  }

  @Test public void nativeFoldersAreAddedOnce() throws Exception {
    File libs = new File(dir, "lib/x86");
    assertTrue(libs.mkdirs());
    for (Installer installer : new Installer[] {new DexPatcher(), new PathInstaller()}) {
      ClassLoader loader = loader();
      int before = count(loader, "nativeLibraryPathElements");
      installer.installNative(loader, Collections.singleton(new File(libs, "libfoo.so")));
      installer.installNative(loader, Collections.singleton(new File(libs, "libbar.so")));
      List<?> dirs = ReflectionUtils.findField(ClassLoaderUtils.getPathList(loader), "nativeLibraryDirectories", List.class).get();
      // Both libraries sit in the same folder, so for each installer that folder is listed once
      // and only one path element is added.
      assertEquals(1, Collections.frequency(dirs, libs));
      assertEquals(before + 1, count(loader, "nativeLibraryPathElements"));
    }
  }

  @Test public void zipInstallFollowsEachFilter() throws Exception {
    File code = zip("split.apk", "classes.dex");
    File resOnly = zip("res.apk", "res/a.xml");
    File opt = new File(dir, "opt");
    assertTrue(opt.mkdirs());

    ClassLoader zipLoader = loader();   // default filter: needs classes.dex
    assertFalse(new ZipInstaller().installZip(zipLoader, resOnly, opt, false));
    assertTrue(new ZipInstaller().installZip(zipLoader, code, opt, false));
    // One element comes from the accepted zip; the refused one added nothing.
    assertEquals(1, count(zipLoader, "dexElements"));

    ClassLoader pathLoader = loader();  // path filter: needs opt/split.dex
    assertFalse(new PathInstaller().installZip(pathLoader, code, opt, false));
    assertTrue(new File(opt, "split.dex").createNewFile());
    // Once split.dex exists the install succeeds. Installing the same zip again still returns true
    // without adding a second element.
    assertTrue(new PathInstaller().installZip(pathLoader, code, opt, false));
    assertTrue(new PathInstaller().installZip(pathLoader, code, opt, false));
    assertEquals(1, count(pathLoader, "dexElements"));

    ClassLoader anyLoader = loader();   // accept-all filter, and verified files skip filters
    assertTrue(new FallbackInstaller().installZip(anyLoader, resOnly, opt, false));
    // This call uses a fresh loader, so anyLoader still counts only FallbackInstaller's single
    // element.
    assertTrue(new ZipInstaller().installZip(loader(), resOnly, opt, true));
    assertEquals(1, count(anyLoader, "dexElements"));
  }
}
