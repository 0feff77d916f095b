/*
 * A DigestSection backed by a region of a FileChannel that starts at offset and is size bytes
 * long. update maps the requested slice read-only and feeds the same bytes into each digest in
 * turn.
 */
package app.telveren;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class MappedDigestSection implements DigestSection {

  public final FileChannel channel;
  public final long offset;
  public final long size;

  public MappedDigestSection(FileChannel channel, long offset, long size) {
    this.channel = channel;
    this.offset = offset;
    this.size = size;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public void update(MessageDigest[] digests, long indexIntoSection, int byteCount)
      throws IOException {
    // indexIntoSection is relative to offset. For example, offset 100 and index 20 map byteCount
    // bytes starting at file position 120.
    MappedByteBuffer buffer = channel.map(
        FileChannel.MapMode.READ_ONLY, offset + indexIntoSection, byteCount);
    buffer.load();
    for (MessageDigest digest : digests) {
      // Each digest reads the buffer up to its limit, so the position is reset to 0 before the
      // next digest reads the same bytes.
      buffer.position(0);
      digest.update(buffer);
    }
  }
}
