package app.telveren;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * A run of bytes that can feed message digests piece by piece.
 */
public interface DigestSection {

  /**
   * Total bytes in the section; update ranges lie within it.
   */
  long getSize();

  /**
   * Feeds {@code byteCount} bytes, starting {@code indexIntoSection} bytes into the section, to
   * every digest.
   */
  void update(MessageDigest[] digests, long indexIntoSection, int byteCount) throws IOException;
}
