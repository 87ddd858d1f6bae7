package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** A growable queue of bytes: written at the end, read from the front. */
public final class ByteQueue {
    private byte[] data = new byte[0];
    public long size;

    public void writeByte(int value) {
        write(new ByteSequence(new byte[]{(byte) value}));
    }

    public void write(ByteSequence bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data, 0, (int) size);
        for (int i = 0; i < bytes.size(); i++) {
            out.write(bytes.byteAt(i));
        }
        data = out.toByteArray();
        size = data.length;
    }

    /** Removes and returns the first {@code count} bytes. */
    public ByteSequence readBytes(long count) {
        ByteSequence head = new ByteSequence(Arrays.copyOf(data, (int) count));
        data = Arrays.copyOfRange(data, (int) count, (int) size);
        size = data.length;
        return head;
    }
}
