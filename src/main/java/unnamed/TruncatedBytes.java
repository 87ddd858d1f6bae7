/*
 * Passes a zero-padded copy of the first 25 bytes to the base and keeps the caller's array itself
 * for getBytes, so later writes to that array show through getBytes but not in the base copy.
 */
package unnamed;

import java.util.Arrays;

/**
 * Byte value whose base holds the first 25 bytes (zero-padded when shorter), while
 * {@link #getBytes()} returns the full array.
 */
public final class TruncatedBytes extends ByteArrayHolder {
    public final byte[] data;

    public TruncatedBytes(byte[] data) {
        // A null array throws NullPointerException here, before the field is set.
        super(Arrays.copyOfRange(data, 0, 25));
        this.data = data;
    }

    @Override
    public final byte[] getBytes() {
        return data;
    }
}
