/*
 * An Installer that sends both operations through PathInstaller's static helpers: zip installs use
 * the path extraction filter, and native installs use the ReflectivePathMaker.
 */
package app.telveren;

import java.io.File;
import java.util.Set;

public final class ArrayInstaller implements Installer {
  @Override
  public boolean installZip(ClassLoader classLoader, File source, File target, boolean verified) {
    return PathInstaller.installPathDexes(classLoader, source, target, verified);
  }

  @Override
  public void installNative(ClassLoader classLoader, Set<File> files) {
    PathInstaller.installNativeDexes(classLoader, files);
  }
}
