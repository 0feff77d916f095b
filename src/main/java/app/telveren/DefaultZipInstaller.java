/*
 * An Installer that sends zip installs to DexPatcher.installZipDex, which uses zip extraction and
 * the default filter. Native installs go to DexPatcher.installDexElements with a new ZipPathMaker.
 */
package app.telveren;

import java.io.File;
import java.util.Set;

public final class DefaultZipInstaller implements Installer {

  @Override
  public boolean installZip(ClassLoader classLoader, File source, File target, boolean verified) {
    return DexPatcher.installZipDex(classLoader, source, target, verified);
  }

  @Override
  public void installNative(ClassLoader classLoader, Set<File> files) {
    DexPatcher.installDexElements(classLoader, files, DexPatcher.newPathMaker());
  }
}
