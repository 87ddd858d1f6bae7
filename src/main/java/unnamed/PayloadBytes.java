package unnamed;

// Bytes with the string they were encoded from, when known.
public final class PayloadBytes {
    public final byte[] bytes;
    public String text;

    public PayloadBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
