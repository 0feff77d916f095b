/*
 * Immutable holder for five values describing a zip end record: two ByteBuffers and three long
 * positions, stored exactly as passed to the constructor. Each static getter takes the record as
 * an argument and returns one field with no checks or copies, so the buffers stay shared with
 * whoever built the record.
 */
package app.telveren;

import java.nio.ByteBuffer;

public final class ZipEndRecord {

  public final ByteBuffer buffer;
  public final long start;
  public final long length;
  public final long limit;
  public final ByteBuffer tail;

  public ZipEndRecord(ByteBuffer buffer, long start, long length, long limit, ByteBuffer tail) {
    this.buffer = buffer;
    this.start = start;
    this.length = length;
    this.limit = limit;
    this.tail = tail;
  }

  public static ByteBuffer getBuffer(ZipEndRecord record) {
    return record.buffer;
  }

  public static long getStart(ZipEndRecord record) {
    return record.start;
  }

  public static long getLength(ZipEndRecord record) {
    return record.length;
  }

  public static long getLimit(ZipEndRecord record) {
    return record.limit;
  }

  public static ByteBuffer getTail(ZipEndRecord record) {
    return record.tail;
  }
}
