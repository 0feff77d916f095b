/*
 * An ExtractionFilter whose accept returns true for every element, path and directory, so nothing
 * is filtered out.
 */
package app.telveren;

import java.io.File;

public final class AcceptAllFilter implements ExtractionFilter {

  public AcceptAllFilter() {
  }

  @Override
  public boolean accept(Object elements, File path, File dir) {
    return true;
  }
}
