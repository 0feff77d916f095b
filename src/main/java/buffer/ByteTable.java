package buffer;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

public abstract class ByteTable {
    public ByteBuffer buffer;
    public Utf8 utf8 = Utf8.getDefault();
    public int position;
    public int vtableLength;
    public int vtableOffset;

    // Follows the relative offset stored at the given absolute position.
    public int indirect(int offset) {
        return offset + this.buffer.getInt(offset);
    }

    // Position of the first element of the referenced vector, just past its length prefix.
    public int vectorStart(int relOffset) {
        int lengthVectorOffset = this.position + relOffset;
        // The added Integer.BYTES skips the int length prefix stored at the target.
        return this.buffer.getInt(lengthVectorOffset) + lengthVectorOffset + Integer.BYTES;
    }

    public void init(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.position = position;
            // The int at position is a signed offset back to the vtable; for example, position 100
            // holding 12 puts the vtable at 88.
            this.vtableOffset = position - buffer.getInt(position);
            // The first short of the vtable is its byte length, which bounds the field slots
            // getShortOffset may read.
            this.vtableLength = this.buffer.getShort(this.vtableOffset);
            return;
        }
        // With no buffer, all offsets stay zero, so getShortOffset reports every field as absent.
        this.position = 0;
        this.vtableOffset = 0;
        this.vtableLength = 0;
    }

    // Reads the length prefix of the vector referenced at the given field offset.
    public int getIndirectInt(int relativeOffset) {
        int absolute = this.position + relativeOffset;
        absolute += buffer.getInt(absolute);
        return buffer.getInt(absolute);
    }

    // Looks up a field offset in the vtable; 0 when the field is absent.
    public int getShortOffset(int relOffset) {
        return relOffset < this.vtableLength ? this.buffer.getShort(this.vtableOffset + relOffset) : 0;
    }
}
