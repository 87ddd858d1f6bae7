package unnamed;

/** Copies a range out of a byte array. */
public interface ByteRangeSource {
    byte[] copyRange(byte[] source, int offset, int count);
}
