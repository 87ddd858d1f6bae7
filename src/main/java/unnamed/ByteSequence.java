/*
 * Wraps a byte array and offers size, indexing, slicing, decoding and ASCII lower-casing. slice
 * and toLowercase return new sequences over copied arrays, and equals and hashCode compare
 * contents rather than identity.
 */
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

    /** A copy with the ASCII upper-case letters in lower case. */
    public ByteSequence toLowercase() {
        byte[] lower = bytes.clone();
        for (int i = 0; i < lower.length; i++) {
            if (lower[i] >= 'A' && lower[i] <= 'Z') {
                // Adds 32, the gap between 'a' and 'A'. For example, 'Q' (81) becomes 'q' (113),
                // while bytes outside A to Z, including non-ASCII bytes, stay unchanged.
                lower[i] += 'a' - 'A';
            }
        }
        return new ByteSequence(lower);
    }

    /** Whether the first {@code count} bytes equal those of {@code prefix}. */
    public boolean startsWith(ByteSequence prefix, int count) {
        // A count longer than either sequence returns false; otherwise copyOf would pad with
        // zeros, and the padded copies could compare equal.
        if (count > bytes.length || count > prefix.bytes.length) {
            return false;
        }
        // Compares copies of the first count bytes. For example, "HTTP/1.1" and "HTTP/2" match for
        // count 5 but not for count 6.
        return Arrays.equals(Arrays.copyOf(bytes, count), Arrays.copyOf(prefix.bytes, count));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteSequence && Arrays.equals(bytes, ((ByteSequence) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
