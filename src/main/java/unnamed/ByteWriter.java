/*
 * Keeps a byte buffer that grows at its end and is consumed from its start: writeByte and
 * writeUtf8 pass their bytes to append, and readByteArray removes bytes from the front. Every
 * change replaces the whole array and resets size to the new array's length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.Arrays;

/** A byte buffer written at its end and read from its start; `size` counts unread bytes. */
public final class ByteWriter {
    private byte[] buffer = new byte[0];
    public long size;

    public void writeByte(int value) {
        append(new byte[]{(byte) value});
    }

    public void writeUtf8(String text) {
        append(text.getBytes(TextCharsets.UTF_8));
    }

    public byte[] readByteArray(long count) throws EOFException {
        if (count > size) {
            throw new EOFException();
        }
        byte[] read = Arrays.copyOf(buffer, (int) count);
        // The unread remainder becomes the new buffer, so the next read starts right after the
        // bytes returned here.
        buffer = Arrays.copyOfRange(buffer, (int) count, buffer.length);
        size = buffer.length;
        return read;
    }

    private void append(byte[] bytes) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(buffer, 0, buffer.length);
        joined.write(bytes, 0, bytes.length);
        buffer = joined.toByteArray();
        size = buffer.length;
    }
}
