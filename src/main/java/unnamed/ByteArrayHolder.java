package unnamed;

/** A byte value: its bytes as given to the constructor. */
public class ByteArrayHolder {
    private final byte[] bytes;

    public ByteArrayHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
