/*
 * An Installer for the path mode. Zip installs go to ClassLoaderUtils.installDex with a
 * DefaultZipExtractor and a PathExtractionFilter. Native installs go to
 * DexPatcher.installDexElements with a ReflectivePathMaker. The static helpers are also called by
 * ArrayInstaller and FallbackInstaller, and the instance methods here just call them.
 */
package app.telveren;

import java.io.File;
import java.util.Set;

public final class PathInstaller implements Installer {

  public static void installNativeDexes(ClassLoader classLoader, Set<File> files) {
    DexPatcher.installDexElements(classLoader, files, new ReflectivePathMaker());
  }

  public static boolean installPathDexes(ClassLoader classLoader, File source, File target, boolean verified) {
    return ClassLoaderUtils.installDex(classLoader, source, target, verified, DexPatcher.newExtractor(), "path", new PathExtractionFilter());
  }

  @Override
  public boolean installZip(ClassLoader classLoader, File source, File target, boolean verified) {
    return PathInstaller.installPathDexes(classLoader, source, target, verified);
  }

  @Override
  public void installNative(ClassLoader classLoader, Set<File> files) {
    PathInstaller.installNativeDexes(classLoader, files);
  }
}
