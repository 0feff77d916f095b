/*
 * Builds a small FlatBuffers table with an int field, an absent field and an int vector. It then
 * checks that ByteTable reads the vtable offsets and the vector from the same buffer.
 */
package buffer;

import static org.junit.Assert.*;

import com.google.flatbuffers.FlatBufferBuilder;
import java.nio.ByteBuffer;
import org.junit.Test;

public class ByteTableTest {
  @Test public void readsVtableAndVector() {
    FlatBufferBuilder builder = new FlatBufferBuilder(64);
    builder.startVector(4, 3, 4);
    for (int v : new int[] {33, 22, 11}) builder.addInt(v);  // vectors are built back to front
    int vector = builder.endVector();
    builder.startTable(3);
    builder.addInt(0, 42, 0);
    builder.addOffset(2, vector, 0);
    builder.finish(builder.endTable());
    ByteBuffer bb = builder.dataBuffer();

    ByteTable table = new ByteTable() {};
    // The root offset stored at the buffer's position, added to that position, gives the table's
    // start.
    table.init(bb.getInt(bb.position()) + bb.position(), bb);
    // Vtable offsets step by 2 from 4: 4 is field 0, 6 is field 1 and 8 is field 2.
    int field0 = table.getShortOffset(4);
    assertEquals(42, bb.getInt(table.position + field0));
    assertEquals(0, table.getShortOffset(6));           // field 1 absent
    int field2 = table.getShortOffset(8);
    // Follows the field's offset and reads the int there, which is the vector's length, 3.
    assertEquals(3, table.getIndirectInt(field2));
    int start = table.vectorStart(field2);
    // Elements were added back to front, so 33 is element 2, at start + 2 × 4 bytes.
    assertEquals(33, bb.getInt(start + 8));
    assertNotNull(table.utf8);
  }
}
