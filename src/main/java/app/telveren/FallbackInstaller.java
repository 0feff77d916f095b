package app.telveren;

import java.io.File;
import java.util.Set;

/**
 * Zip install with the "path" label and no filtering; native files use the reflective path maker.
 */
public final class FallbackInstaller implements Installer {

  @Override
  public boolean installZip(ClassLoader classLoader, File source, File target, boolean verified) {
    return ClassLoaderUtils.installDex(classLoader, source, target, verified, DexPatcher.newExtractor(), "path", new AcceptAllFilter());
  }

  @Override
  public void installNative(ClassLoader classLoader, Set<File> files) {
    PathInstaller.installNativeDexes(classLoader, files);
  }
}
