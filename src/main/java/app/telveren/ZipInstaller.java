/*
 * An Installer that behaves like DefaultZipInstaller. Zip installs go through
 * DexPatcher.installZipDex with zip extraction, and native installs use a new ZipPathMaker.
 */
package app.telveren;

import java.io.File;
import java.util.Set;

public final class ZipInstaller implements Installer {
  @Override
  public boolean installZip(ClassLoader classLoader, File source, File target, boolean verified) {
    return DexPatcher.installZipDex(classLoader, source, target, verified);
  }

  @Override
  public void installNative(ClassLoader classLoader, Set<File> files) {
    DexPatcher.installDexElements(classLoader, files, DexPatcher.newPathMaker());
  }
}
