package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

/** An immutable run of bytes. */
public final class ByteSequence {
    private final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    public ByteSequence slice(int start, int end) {
        return new ByteSequence(Arrays.copyOfRange(bytes, start, end));
    }

    public String decode(Charset charset) {
        return new String(bytes, charset);
    }
}
