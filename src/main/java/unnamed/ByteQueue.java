package unnamed;

import java.util.Arrays;

/** A growable queue of bytes: written at the end, read from the front. */
public final class ByteQueue {
    private byte[] data = new byte[16];
    public long size;

    public void writeByte(int value) {
        if (size == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[(int) size++] = (byte) value;
    }

    public void write(ByteSequence bytes) {
        for (int i = 0; i < bytes.size(); i++) {
            writeByte(bytes.byteAt(i));
        }
    }

    /** Removes and returns the first {@code count} bytes. */
    public ByteSequence readBytes(long count) {
        ByteSequence head = new ByteSequence(Arrays.copyOf(data, (int) count));
        System.arraycopy(data, (int) count, data, 0, (int) (size - count));
        size -= count;
        return head;
    }
}
