package app.telveren;

import java.io.File;

/**
 * Accepts a code file only once its dex has been extracted to the optimized directory, under the
 * name the runtime gives it there: the file name with its extension replaced by ".dex".
 */
public final class PathExtractionFilter implements ExtractionFilter {

  @Override
  public boolean accept(Object elements, File path, File dir) {
    String name = path.getName();
    int dot = name.lastIndexOf('.');
    // Only the last extension is replaced: "a.b.zip" becomes "a.b.dex", and "lib" becomes
    // "lib.dex".
    String dexName = (dot < 0 ? name : name.substring(0, dot)) + ".dex";
    return new File(dir, dexName).isFile();
  }
}
